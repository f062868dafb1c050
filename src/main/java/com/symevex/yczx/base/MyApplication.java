package com.symevex.yczx.base;

import android.app.Application;

import org.xutils.x;

/**
 * The program's start: xUtils must be set up before any x.view(), x.image() or x.http() call.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
