/*
 * 替代品（stand-in）：Android-PickerView 的 OnTimeSelectListener，本仓库依据调用方自行编写。
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
