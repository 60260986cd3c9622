/*
 * Lays out a stack of cards, at most the number CardSetting gives. Each card is centred
 * horizontally at the top; card n is shrunk by 5% per step and moved down by n gaps, so card 0
 * sits on top at full size. When the manager is attached, it also attaches the touch helper to the
 * same RecyclerView.
 */
package com.ixrolix.minan.view.cardlib;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.view.cardlib.utils.ReItemTouchHelper;

/**
 * 卡片堆叠布局：第 0 张在最上面，其后几张依次缩小下移
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {
    private static final float SCALE_GAP = 0.05f;
    private final ReItemTouchHelper touchHelper;
    private final CardSetting setting;

    public CardLayoutManager(ReItemTouchHelper touchHelper, CardSetting setting) {
        this.touchHelper = touchHelper;
        this.setting = setting;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        touchHelper.attachToRecyclerView(view);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each layout pass first scraps the current views, then rebuilds the stack from position
        // 0.
        detachAndScrapAttachedViews(recycler);
        // The gap grows with the width at 8 px per 360 px; for example, a width of 1080 px gives
        // 24 px.
        int gap = (int) (8 * getWidth() / 360f);
        // Positions are added from the back, so card 0 is added last and drawn above the others.
        for (int position = Math.min(setting.getShowCount(), getItemCount()) - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int left = (getWidth() - width) / 2;
            layoutDecoratedWithMargins(view, left, 0, left + width, getDecoratedMeasuredHeight(view));
            // With three cards shown, the scales are 1.0, 0.95 and 0.90, and the downward offsets
            // are 0, 1 and 2 gaps.
            view.setScaleX(1 - position * SCALE_GAP);
            view.setScaleY(1 - position * SCALE_GAP);
            view.setTranslationY(position * gap);
        }
    }
}
