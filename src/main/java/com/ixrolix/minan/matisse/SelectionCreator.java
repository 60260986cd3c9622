/*
 * Builder that wraps a com.zhihu.matisse SelectionCreator. Most setters forward to it at once,
 * while the selection mode and capture strategy are kept locally and applied only in forResult.
 * Callers chain setters and finish with forResult, which launches the picker, so settings made
 * after that call do not reach the launched picker.
 */
package com.ixrolix.minan.matisse;

import com.ixrolix.minan.matisse.engine.ImageEngine;
import com.ixrolix.minan.matisse.entity.CaptureStrategy;
import com.ixrolix.minan.matisse.filter.Filter;

/**
 * 选图设置，交给 com.zhihu.matisse 的 SelectionCreator 执行。
 * 选择模式 "onlyCapture" 为拍照，其余为从相册选择；系统选择器没有网格、缩略图与过滤的设置
 */
public final class SelectionCreator {
    private final com.zhihu.matisse.SelectionCreator creator;
    /**
     * Starts as "onlyAlbum"; any value other than "onlyCapture" leaves capture off.
     */
    private String selectionMode = "onlyAlbum";
    /**
     * Null until captureStrategy() is called; a null strategy keeps capture off even in
     * "onlyCapture" mode.
     */
    private CaptureStrategy captureStrategy;

    SelectionCreator(com.zhihu.matisse.SelectionCreator creator) {
        this.creator = creator;
    }

    public SelectionCreator setSelectionMode(String selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public SelectionCreator setCaptureMode(String captureMode) {
        return this;
    }

    public SelectionCreator setCaptureVideoDuration(int duration) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        creator.theme(themeId);
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        creator.restrictOrientation(orientation);
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        creator.autoHideToolbarOnSingleTap(enable);
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        creator.gridExpectedSize(size);
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        creator.thumbnailScale(scale);
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        creator.showSingleMediaType(showSingleMediaType);
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        creator.countable(countable);
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        creator.maxSelectable(maxSelectable);
        return this;
    }

    public void forResult(int requestCode) {
        // Both conditions are needed: for example, mode "onlyCapture" with no strategy falls
        // through to a plain album pick. The local strategy is copied into the library's
        // CaptureStrategy, with null as its third argument.
        if ("onlyCapture".equals(selectionMode) && captureStrategy != null) {
            creator.capture(true).captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(
                    captureStrategy.isPublic, captureStrategy.authority, null));
        }
        // Runs last so the capture settings above are already on the wrapped creator when the
        // picker starts.
        creator.forResult(requestCode);
    }
}
