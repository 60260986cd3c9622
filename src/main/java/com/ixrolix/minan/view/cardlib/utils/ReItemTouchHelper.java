/*
 * Adds nothing to ItemTouchHelper; the constructor only passes the callback on.
 */
package com.ixrolix.minan.view.cardlib.utils;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * 卡片的手势滑动，由 androidx 的 ItemTouchHelper 完成
 */
public class ReItemTouchHelper extends ItemTouchHelper {

    public ReItemTouchHelper(Callback callback) {
        super(callback);
    }
}
