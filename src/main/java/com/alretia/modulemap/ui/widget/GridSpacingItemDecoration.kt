/*
 * Adds gaps between grid cells only, not on the last column or the last row, working out column
 * and row from the adapter position.
 */
package com.alretia.modulemap.ui.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val rowSpacing: Int,
    private val colSpacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // With spanCount 3 and 7 items there are ceil(7/3)=3 rows. Position 5 is column 2, so
        // right is 0. Position 6 is in row 2, so bottom is 0.
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // 计算右侧间距（非最后一列才需要）
        outRect.right = if (position % spanCount < spanCount - 1) colSpacing else 0
        // 计算底部间距（非最后一行才需要）
        outRect.bottom =
            if (position / spanCount < Math.ceil((parent.adapter?.itemCount ?: 0).toDouble() / spanCount)
                    .toInt() - 1
            ) rowSpacing else 0
    }
}
