/*
 * Callback contract for dragging RecyclerView items, reporting the drag start, each move from one
 * position to another, and the drag end.
 */
package com.alretia.libbase.adapter.dragswipe.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {
    /**
     * Only the start callback allows a null holder.
     */
    void onItemDragStart(@Nullable RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(@NonNull RecyclerView.ViewHolder source, int from, @NonNull RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(@NonNull RecyclerView.ViewHolder viewHolder, int pos);
}
