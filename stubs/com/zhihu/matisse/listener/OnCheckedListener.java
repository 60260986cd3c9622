/*
 * 替代品（stand-in）：Zhihu Matisse 的 OnCheckedListener，本仓库依据调用方自行编写。
 */
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
