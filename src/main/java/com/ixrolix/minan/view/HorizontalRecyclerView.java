/*
 * Lets a horizontally scrolling list work inside a ViewPager by controlling which ancestors may
 * steal its touch events. On a move, it compares the distance moved on each axis since the last
 * recorded move. A mostly sideways drag keeps the touch stream in this list, while a mostly
 * vertical drag lets the direct parent intercept. After that, it finds the nearest ViewPager
 * ancestor and tells it not to intercept on every event.
 */
package com.ixrolix.minan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class HorizontalRecyclerView extends RecyclerView{
    /**
     * Raw screen coordinates of the previous move event. They are updated only in ACTION_MOVE.
     */
    int lastX = 0;
    int lastY = 0;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int ea=ev.getAction();
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch(ea)
        {
            case MotionEvent.ACTION_MOVE:
                int deltaX = 0;
                int deltaY = 0;
                deltaX = Math.abs(x - lastX) + 0;
                deltaY = Math.abs(y - lastY) + 0;
                // A tie counts as horizontal, so a diagonal drag at equal deltas keeps the list in
                // control.
                if (deltaX >= deltaY)
                {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_DOWN:
                // Interception is blocked from the first touch, so the parent cannot take the
                // gesture before any movement is measured.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // 阻止外层ViewPager拦截触摸事件
        ViewParent targetParent = this;
        // The walk starts at the direct parent and stops at the first ViewPager, or at null when
        // there is none.
        do {
            targetParent = targetParent.getParent();
        } while (targetParent != null && !(targetParent instanceof ViewPager));
        if (targetParent != null) {
            targetParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
