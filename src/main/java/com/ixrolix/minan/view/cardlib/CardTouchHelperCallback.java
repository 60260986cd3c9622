/*
 * ItemTouchHelper callback for the card stack. Only the card at adapter position 0 can be swiped,
 * and drag flags are 0, so cards are never reordered by dragging. A swiped card is moved to the
 * end of the data list, and the adapter is then fully refreshed. During a swipe it reports a
 * direction and a progress ratio from 0 to 1 to CardSetting's listener, and after a swipe it
 * reports the card and its direction. The list must be the one the adapter shows, because it is
 * changed in place here.
 */
package com.ixrolix.minan.view.cardlib;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 最上面的卡片可向四个方向滑出；滑出的卡片移到最底下，滑动中与滑出后回调 OnSwipeCardListener
 */
public class CardTouchHelperCallback<T> extends ItemTouchHelper.Callback {
    private final RecyclerView recyclerView;
    private final List<T> dataList;
    private final CardSetting setting;

    public CardTouchHelperCallback(RecyclerView recyclerView, List<T> dataList, CardSetting setting) {
        this.recyclerView = recyclerView;
        this.dataList = dataList;
        this.setting = setting;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Any other position gets no swipe flags, so the cards below the top one cannot be swiped.
        int swipeFlags = viewHolder.getAdapterPosition() == 0
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Removing the card and appending it rotates the list, so A, B, C becomes B, C, A and the
        // swiped card comes back at the bottom of the stack.
        T item = dataList.remove(viewHolder.getAdapterPosition());
        dataList.add(item);
        // A full refresh makes the layout manager rebuild the stack from the rotated list.
        recyclerView.getAdapter().notifyDataSetChanged();
        OnSwipeCardListener<T> listener = setting.getSwipeListener();
        if (listener != null) {
            listener.onSwipedOut(viewHolder, item, direction);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        OnSwipeCardListener<T> listener = setting.getSwipeListener();
        // No callback is made outside the swipe state or while both offsets are zero, so no
        // direction is ever worked out from a zero offset.
        if (listener == null || actionState != ItemTouchHelper.ACTION_STATE_SWIPE || (dX == 0 && dY == 0)) {
            return;
        }
        // The larger offset decides the axis, and a tie goes to the vertical axis; for example, dX
        // 30 and dY -30 reports UP.
        int direction = Math.abs(dX) > Math.abs(dY)
                ? (dX > 0 ? ItemTouchHelper.RIGHT : ItemTouchHelper.LEFT)
                : (dY > 0 ? ItemTouchHelper.DOWN : ItemTouchHelper.UP);
        // Progress is the larger offset divided by half the view width, capped at 1; for example,
        // a width of 1000 and dX 250 gives 0.5.
        float ratio = Math.min(1f, Math.max(Math.abs(dX), Math.abs(dY)) / (recyclerView.getWidth() / 2f));
        listener.onSwiping(viewHolder, ratio, dY, direction);
    }
}
