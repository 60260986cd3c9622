/*
 * 替代品（stand-in）：Zhihu Matisse 的 IncapableCause（某项不能选的原因），本仓库依据调用方自行编写。
 */
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    public final int form;
    public final String message;

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }
}
