/*
 * 替代品（stand-in）：项目调用而 QMUI 2.0.1 没有的 QMUINetworkHelper，本仓库依据调用方自行编写。
 */
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class QMUINetworkHelper {

    /** 当前是否有可用的网络连接 */
    public static boolean isNetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
