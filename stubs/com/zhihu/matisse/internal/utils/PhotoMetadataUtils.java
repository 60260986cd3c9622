/*
 * 替代品（stand-in）：Zhihu Matisse 的 PhotoMetadataUtils，本仓库依据调用方自行编写。
 */
package com.zhihu.matisse.internal.utils;

public final class PhotoMetadataUtils {
    private PhotoMetadataUtils() {
    }

    /** 字节数换算成 MB */
    public static float getSizeInMB(long sizeInBytes) {
        // Not rounded here; Matisse rounds the result to one decimal place.
        return sizeInBytes / 1024f / 1024f;
    }
}
