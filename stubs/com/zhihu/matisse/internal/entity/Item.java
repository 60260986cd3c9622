/*
 * 替代品（stand-in）：Zhihu Matisse 的 Item（一个媒体文件），本仓库依据调用方自行编写。
 */
package com.zhihu.matisse.internal.entity;

public class Item {
    public final String mimeType;
    public final long size;

    public Item(String mimeType, long size) {
        this.mimeType = mimeType;
        this.size = size;
    }
}
