/*
 * A horizontal tab strip. addAllTitle replaces every child with one equal-width TextView per title
 * and then selects the first. A tap selects its tab through setChanger and then reports the tab's
 * index to the listener. setChanger casts each child to TextView, so it relies on the children
 * added here.
 */
package com.ixrolix.minan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 资讯页的标签栏：每个标题一格，点击回调 OnIndiacatorClickListener，setChanger 切换选中项
 */
public class SegmentIndicator extends LinearLayout {
    private OnIndiacatorClickListener listener;

    public SegmentIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addAllTitle(List<String> titles) {
        // Old tabs are cleared first, so calling this again does not add duplicate tabs.
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // The index is copied into a final local, so each click handler keeps its own value.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated before the listener runs, so the listener already
                    // sees the new tab highlighted.
                    setChanger(position);
                    if (listener != null) {
                        listener.onClick(position, v);
                    }
                }
            });
            // Width 0 with weight 1 splits the strip evenly; with four titles, each tab takes a
            // quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // With an empty list there are no children, so this call changes nothing.
        setChanger(0);
    }

    public void setIndiacatorListener(OnIndiacatorClickListener listener) {
        this.listener = listener;
    }

    /** 选中第 position 个标题 */
    public void setChanger(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // An index outside 0 to count-1 leaves every tab unselected.
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.parseColor("#0BBAEF") : Color.parseColor("#999999"));
        }
    }

    public interface OnIndiacatorClickListener {
        void onClick(int position, View view);
    }
}
