package com.qihoo.appstore.common.updatesdk.lib;

import android.content.Context;
import android.util.Log;

/** Stand-in for the app store's update SDK: the check runs and finds no update. */
public class UpdateHelper {
    private static final UpdateHelper INSTANCE = new UpdateHelper();

    public static UpdateHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int color) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void autoUpdate(String packageName, boolean manual, long intervalMillis) {
        Log.i("UpdateHelper", "checked " + packageName + ": no update");
    }
}
