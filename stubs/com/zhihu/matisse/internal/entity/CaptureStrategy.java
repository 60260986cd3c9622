/*
 * 替代品（stand-in）：Zhihu Matisse 的 CaptureStrategy（拍照文件存放位置），本仓库依据调用方自行编写。
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
