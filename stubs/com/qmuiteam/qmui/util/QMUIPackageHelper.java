/*
 * 替代品（stand-in）：整体替换 QMUI 2.0.1 的 QMUIPackageHelper（QMUI 自身不调用它），
 * 本仓库依据调用方自行编写：加上项目调用的 getVersionCode。
 */
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class QMUIPackageHelper {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 应用的版本名，如 1.0 */
    public static String getAppVersion(Context context) {
        return packageInfo(context).versionName;
    }

    /** 应用的版本号 */
    public static long getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }
}
