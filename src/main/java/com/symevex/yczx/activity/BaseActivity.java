/*
 * Each subclass adds itself to the shared activity stack in onCreate and removes itself in
 * onDestroy. The status bar is made translucent and a tint is drawn behind it. The content root is
 * then padded by the status bar height, so the layout starts below the bar.
 */
package com.symevex.yczx.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.symevex.webstock.http.BaseActivityUtils;

/**
 * Base of every screen: joins the stack of open activities and tints the status bar.
 */
public class BaseActivity extends FragmentActivity {
    protected Handler mHandler = new Handler();
    public SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivityUtils.getInstance().addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintColor(Color.parseColor("#032032"));
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The status bar is translucent: the screen's own views start below it.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // tintManager is already set here, because subclasses call super.onCreate before
        // x.view().inject(this) sets their layout.
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + tintManager.getConfig().getStatusBarHeight(),
                root.getPaddingRight(), root.getPaddingBottom());
    }

    @Override
    protected void onDestroy() {
        BaseActivityUtils.getInstance().popActivity(this);
        super.onDestroy();
    }
}
