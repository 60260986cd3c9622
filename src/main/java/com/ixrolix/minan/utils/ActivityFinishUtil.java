/*
 * Keeps a static list of screens that callers add and remove, so that finishOtherAllActivity can
 * finish every registered screen except one chosen screen.
 */
package com.ixrolix.minan.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，用于一次关闭其它界面
 */
public class ActivityFinishUtil {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭除 keep 以外的所有界面，keep 可为 null
     */
    public static void finishOtherAllActivity(Activity keep) {
        // The loop runs over a copy, so a removeActivity call made while the loop runs cannot
        // change the list being walked.
        for (Activity activity : new ArrayList<>(activities)) {
            // Screens that are already finishing are skipped. A null keep matches no screen, so
            // every screen is finished.
            if (activity != keep && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
