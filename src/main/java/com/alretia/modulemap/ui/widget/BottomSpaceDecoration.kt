/*
 * Adds spaceHeight pixels below every row except the one at the adapter's last position, so the
 * gaps fall only between rows.
 */
package com.alretia.modulemap.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BottomSpaceDecoration(private val spaceHeight: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapter = parent.adapter
        // With 5 items, positions 0 to 3 get the bottom gap and 4 gets none; with no adapter
        // isLast is false, so every view gets the gap.
        val isLast = adapter != null && parent.getChildAdapterPosition(view) == adapter.itemCount - 1
        // 除最后一项外添加底部间距
        if (!isLast) {
            outRect.bottom = spaceHeight
        }
    }
}
