/*
 * Callback contract for swipe gestures on RecyclerView items, with hooks for the swipe start, each
 * movement frame with its canvas and offsets, completion in a direction, and the swipe end.
 */
package com.alretia.libbase.adapter.dragswipe.listener;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public interface OnItemSwipeListener {
    /**
     * Called when a swipe starts.
     * @param viewHolder The holder of the item being swiped.
     * @param position   The position of the item being swiped.
     */
    void onItemSwipeStart(@Nullable RecyclerView.ViewHolder viewHolder, int position);

    /**
     * Called while an item is being swiped.
     * @param c                 The canvas instance.
     * @param viewHolder        The holder of the item being swiped.
     * @param dX                The amount of horizontal displacement caused by the current action.
     * @param dY                The amount of vertical displacement caused by the current action.
     * @param isCurrentlyActive {@code true} if this view is currently active, {@code false} otherwise.
     */
    void onItemSwipeMoving(@NonNull Canvas c, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);

    /**
     * Called when a swipe completes for the item at position, with direction carrying the swipe
     * direction value; unlike the start callback, the holder is declared non-null here.
     */
    void onItemSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int position, int direction);


    /**
     * Called when a swipe ends.
     *
     * @param viewHolder The holder of the item that was swiped.
     * @param position   The position of the item that was swiped.
     */
    void onItemSwipeEnd(@NonNull RecyclerView.ViewHolder viewHolder, int position);
}
