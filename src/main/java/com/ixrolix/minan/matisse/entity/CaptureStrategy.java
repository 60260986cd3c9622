/*
 * Immutable pair of settings that SelectionCreator.forResult copies into the library's own capture
 * strategy when photo capture is on.
 */
package com.ixrolix.minan.matisse.entity;

/**
 * 拍照文件的存放策略：是否公共目录与 FileProvider 的 authority
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
