/*
 * Measures this RelativeLayout as a square whose side equals the width the parent offers, so the
 * height the parent offers is ignored.
 */
package com.ixrolix.minan.view.square;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 正方形RelativeLayout
 */

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a zero minimum, getDefaultSize returns the spec's size for AT_MOST and EXACTLY, and
        // zero for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();//得到的是正方形的宽
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);// 高度和宽度一样
        // Reusing the exact width spec for the height gives children a square to lay out in; a
        // 300px-wide slot becomes 300x300 even if 500px of height was offered.
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
