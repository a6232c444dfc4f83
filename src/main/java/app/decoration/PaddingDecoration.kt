/*
 * Gives every list item the same side padding, and a full vertical gap at the list's top and
 * bottom edges with half that gap between items.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alretia.libbase.ext.dp2px

class PaddingDecoration : RecyclerView.ItemDecoration() {
    companion object {
        // 设置自己想要的参数
        private val HORIZONTAL_PADDING = dp2px(16f) // 水平内边距
        private val VERTICAL_PADDING = dp2px(16f) // 垂直内边距
        private val HALF_VERTICAL_PADDING = VERTICAL_PADDING / 2
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // 获取当前 item 的索引
        val position = parent.getChildAdapterPosition(view)
        // The count comes from the layout state, so the last position is judged against the items
        // being laid out.
        val itemCount = state.itemCount

        // Views without an adapter position are returned from before any offset is written.
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        // 如果是第一个 item 设置 top 为 VERTICAL_PADDING
        // 如果是最后一个 item 设置 bottom 为 VERTICAL_PADDING
        // 剩余 item 设置 top 为 HALF_VERTICAL_PADDING
        // 设置 left 和 right 为 HORIZONTAL_PADDING

        outRect.right = HORIZONTAL_PADDING
        outRect.left = HORIZONTAL_PADDING
        // Example with three items: item 0 gets a full top, item 1 a half top, and item 2 a half
        // top plus a full bottom, so each gap between items is HALF_VERTICAL_PADDING.
        outRect.top =
            if (position == 0) VERTICAL_PADDING else HALF_VERTICAL_PADDING
        outRect.bottom =
            if (position == itemCount - 1) VERTICAL_PADDING else 0
    }
}
