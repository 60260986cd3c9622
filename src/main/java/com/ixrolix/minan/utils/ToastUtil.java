/*
 * Shows a short toast using ContextUtil's application Context, which init must set first.
 */
package com.ixrolix.minan.utils;

import android.widget.Toast;

public class ToastUtil {

    public static void showShort(String msg) {
        Toast.makeText(ContextUtil.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
