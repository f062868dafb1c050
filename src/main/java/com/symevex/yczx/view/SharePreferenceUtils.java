/*
 * Wraps one private SharedPreferences file named config, reached through the application context
 * so activities and services all read and write the same values. Each put commits synchronously,
 * so the value is stored and visible to the next read when the call returns. saveUserPass writes
 * user, password and nickname in one commit, while getUserPass reads back only user and password.
 */
package com.symevex.yczx.view;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and login state, kept in one SharedPreferences file.
 */
public class SharePreferenceUtils {
    private static final String FILE = "config";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit blocks the calling thread until the write ends, and its success flag is ignored
        // here and in the other writers.
        sp(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * The remembered user name and password, "" where none is kept.
     */
    public static String[] getUserPass(Context context) {
        return new String[]{getString(context, "user", ""), getString(context, "password", "")};
    }

    /**
     * One edit for all three keys, so they are stored together or not at all.
     */
    public static void saveUserPass(Context context, String user, String password, String nickname) {
        sp(context).edit().putString("user", user).putString("password", password)
                .putString("nickname", nickname).commit();
    }
}
