/*
 * Draws a horizontal row of ten fixed-size segments, each followed by an empty spacer view,
 * filling the first N segments with one color and the rest with another. The constructor takes the
 * starting N from a styled attribute, and setPageSelected recolors the same segments later.
 */
package com.ixrolix.minan.view.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrolix.minan.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class LineProgress extends LinearLayout {
    /**
     * Holds only the ten colored segments, not the spacers, so index i is segment i when
     * recoloring.
     */
    private List<View> mViewList;

    public LineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineProgress);
        // Reads the first LineProgress styleable attribute as the initial filled count, defaulting
        // to 0 when unset.
        int mPageSelected = typedArray.getInteger(0, 0);

        mViewList = new ArrayList<View>();

        for (int i = 0; i < 10; i++) {

            View view = new View(context);
            view.setLayoutParams(new LayoutParams(QMUIDisplayHelper.dp2px(context, 10),QMUIDisplayHelper.dp2px(context, 26)));
            // Example: with a count of 3, segments 0 to 2 get the filled color and 3 to 9 the
            // empty one.
            if (i < mPageSelected)
                view.setBackgroundColor(Color.parseColor("#27855A"));
            else
                view.setBackgroundColor(Color.parseColor("#222931"));

            View viewLine = new View(context);
            viewLine.setLayoutParams(new LayoutParams(QMUIDisplayHelper.dp2px(context, 5), QMUIDisplayHelper.dp2px(context, 50)));
            setOrientation(HORIZONTAL);
            addView(view);
            addView(viewLine);
            mViewList.add(view);
        }

    }

    public void setPageSelected(int pageSelected) {
        for (int i = 0; i < mViewList.size(); i++) {
            // A count of 0 or below leaves every segment empty, and 10 or more fills them all.
            if (i < pageSelected)
                mViewList.get(i).setBackgroundColor(Color.parseColor("#27855A"));
            else
                mViewList.get(i).setBackgroundColor(Color.parseColor("#222931"));
        }
    }
}
