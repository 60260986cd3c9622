package com.ixrolix.minan.view.cardlib;

import androidx.recyclerview.widget.RecyclerView;

public interface OnSwipeCardListener<T> {
    /**
     * 开始滑动
     *
     * @param viewHolder
     * @param dX
     * @param dY
     */
    void onSwiping(RecyclerView.ViewHolder viewHolder,float dX, float dY, int position);
    /**
     * 滑动出去
     *
     * @param viewHolder
     * @param t
     * @param position 位置
     */
    void onSwipedOut(RecyclerView.ViewHolder viewHolder, T t, int position);
    /**
     * 没有剩余
     */
    void onSwipedClear();
}
