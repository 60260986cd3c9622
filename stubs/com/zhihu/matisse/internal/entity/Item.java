/*
 * 替代品（stand-in）：Zhihu Matisse 的 Item（一个媒体文件），本仓库依据调用方自行编写。
 */
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {
    public final Uri uri;
    public final long size;

    public Item(Uri uri, long size) {
        this.uri = uri;
        this.size = size;
    }
}
