package com.symevex.yczx.fragment.niuren;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class JiePanTopFramgent extends LinearLayout {
    public JiePanTopFramgent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRefresh() {
    }

    public void stopRefresh() {
    }
}
