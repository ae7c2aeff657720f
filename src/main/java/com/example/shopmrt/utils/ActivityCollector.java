/*
 * Keeps a static list of open activities that callers add to and remove from, so finishAll can
 * finish every one not already finishing and then empty the list.
 */
package com.example.shopmrt.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的页面
 */
public class ActivityCollector {
    public static List<Activity> activitys = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activitys.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activitys.remove(activity);
    }

    public static void finishAll() {
        // Looping over a copy keeps the iteration valid even if the list changes while the loop
        // runs.
        for (Activity activity : new ArrayList<>(activitys)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activitys.clear();
    }
}
