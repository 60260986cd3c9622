/*
 * Thin entry that binds an Activity and produces SelectionCreator objects. Each choose call asks
 * com.zhihu.matisse for a new creator of its own and wraps it, so every call starts a fresh
 * selection setup.
 */
package com.ixrolix.minan.matisse;

import android.app.Activity;

import com.zhihu.matisse.MimeType;

import java.util.Set;

/**
 * 选图入口（MatisseUtil 使用），与各界面一样通过 com.zhihu.matisse 的选择器选图
 */
public final class Matisse {
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return choose(mimeTypes, true);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(com.zhihu.matisse.Matisse.from(activity).choose(mimeTypes, mediaTypeExclusive));
    }

    /** 只拍照 */
    public SelectionCreator capture() {
        // This only marks the mode. Camera capture is switched on later in
        // SelectionCreator.forResult, and only if a CaptureStrategy was supplied.
        return choose(MimeType.ofImage()).setSelectionMode("onlyCapture");
    }
}
