/*
 * Keeps one shared list of activities, in the order they were added, so a screen can close one
 * tracked activity or all of them.
 */
package com.symevex.webstock.http;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities, so that one can be closed or all at once on exit.
 */
public class BaseActivityUtils {
    private static BaseActivityUtils instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized BaseActivityUtils getInstance() {
        if (instance == null) {
            instance = new BaseActivityUtils();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            activities.remove(activity);
        }
    }

    public void exit() {
        // Loops over a copy, so removals from the list during the loop cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
