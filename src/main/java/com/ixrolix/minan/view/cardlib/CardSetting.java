/*
 * Holds the swipe listener read by the touch callback, and a fixed show count of 3 used by the
 * layout manager.
 */
package com.ixrolix.minan.view.cardlib;

/**
 * 卡片堆叠的设置：同时显示的卡片数与滑动监听
 */
public class CardSetting {
    private OnSwipeCardListener swipeListener;

    public void setSwipeListener(OnSwipeCardListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    OnSwipeCardListener getSwipeListener() {
        return swipeListener;
    }

    int getShowCount() {
        return 3;
    }
}
