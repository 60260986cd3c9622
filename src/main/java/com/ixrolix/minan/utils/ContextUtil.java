/*
 * Keeps the Application passed to init in a static field, so that code without its own Context can
 * reach one. getContext returns null until init has run.
 */
package com.ixrolix.minan.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 全局 Context
 */
public class ContextUtil {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
