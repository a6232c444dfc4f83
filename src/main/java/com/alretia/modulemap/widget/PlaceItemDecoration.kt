/*
 * Sets the spacing of Place rows in a RecyclerView. The first row gets a top gap and middle rows
 * get a fixed gap below them. The last row gets enough bottom space to let it scroll up toward the
 * list's vertical middle.
 */
package com.alretia.modulemap.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alretia.libbase.ext.dp2px

class PlaceItemDecoration(
    private val topPaddingDp: Float = 28f,       // 顶部留白
    private val itemHeightDp: Float = 48f,      // 单个条目高度
    private val itemSpacingDp: Float = 6f,      // 条目间留白
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val adapter = parent.adapter
        val itemCount = adapter?.itemCount ?: 0
        val context = parent.context // 获取上下文
        val topPaddingPx = topPaddingDp.dp2px()
        val itemSpacingPx = itemSpacingDp.dp2px()
        val itemHeightPx = itemHeightDp.dp2px()
        // 处理顶部留白（仅首项）
        if (position == 0) {
            outRect.top = topPaddingPx
        }
        // A single row gets only the top gap and no bottom offset.
        if (itemCount == 1) {
            return
        }
        val totalHeightWithLastItem = itemHeightPx + itemSpacingPx

        // 处理底部间距
        if (position == itemCount - 1) {
            // Example: a 600 px list with 48dp rows and 6dp spacing at 2 px per dp gives 300 −
            // 108/2 = 246 px. Before layout the height is 0, so the negative result is clamped to
            // 0.
            val bottomMargin = (parent.height / 2 - totalHeightWithLastItem / 2)
            outRect.bottom = if (bottomMargin > 0) bottomMargin else 0
        } else {
            outRect.bottom = itemSpacingPx // 中间项使用统一间距
        }
    }

}
