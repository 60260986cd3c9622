package com.ixrolix.minan.view.cardlib.utils;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Interface for the visual implementation of the {@link View ItemView} being dragged or swiped by
 * the user.
 */
public interface ReItemTouchUIUtil {

    /**
     * Called when the {@link View ItemView} is active, e.g. when it is being dragged by the user.
     *
     * @param view             The {@link View} to animate
     */
    void onSelected(View view);

    /**
     * Called when the {@link View ItemView} is released after being actively moved by the user.
     *
     *
     * @param view             The {@link View} to animate
     */
    void clearView(View view);

    /**
     * Called when the {@link View ItemView} is moved with user interaction.
     *
     * @param c                 The {@link Canvas} which RecyclerView is drawing its children
     * @param recyclerView      The {@link RecyclerView} the item belongs to.
     * @param view              The {@link View} that is being moved
     * @param dX                The distance that the user has swiped the {@link View ItemView} along the
     *                          X-axis since it was swiped
     * @param dY                The distance that the user has swiped the {@link View ItemView} along the
     *                          Y-axis since it was swiped
     * @param actionState       The current action state of the ViewHolder.
     * @param isCurrentlyActive True if the {@link View ItemView} is still being manipulated by the user.
     *                          False if the {@link View ItemView} has been released before the swipe/drag
     *                          animation was finished.
     */
    void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY,
                int actionState, boolean isCurrentlyActive);

    /**
     * Called when the {@link View ItemView} is selected (because it is being manipulated by the user)
     * or is released and will be animated to its final position.
     *
     * @param c                 The {@link Canvas} which RecyclerView is drawing its children
     * @param recyclerView      The {@link RecyclerView} the item belongs to.
     * @param view              The {@link View} that is being controlled.
     * @param dX                The distance that the user has swiped the {@link View ItemView} along the
     *                          X-axis since it was swiped.
     * @param dY                The distance that the user has swiped the {@link View ItemView} along the
     *                          Y-axis since it was swiped.
     * @param actionState       The current action state of the ViewHolder.
     * @param isCurrentlyActive True if the {@link View ItemView} is still being manipulated by the user.
     *                          False if the {@link View ItemView} has been released before the swipe/drag
     *                          animation was finished.
     */
    void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY,
                    int actionState, boolean isCurrentlyActive);
}
