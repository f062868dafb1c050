/*
 * Shows a short toast through the xUtils application context, from any caller.
 */
package com.symevex.yczx.stringutils;

import android.widget.Toast;

import org.xutils.x;

public class CommonUtil {
    public static void showToast(String text) {
        Toast.makeText(x.app(), text, Toast.LENGTH_SHORT).show();
    }
}
