/*
 * Spaces a grid of letter headers (view type 1) and city cells (view type 2). getItemOffsets reads
 * each item's column from the layout manager's span lookup to set side margins, then hands a city
 * cell's bottom gap to getBottomOffset. That method uses findFirstItemInNextRow to look one row
 * ahead, so the last city before a new letter gets a wider gap. Offsets are set only when the
 * adapter is a CityListAdapter and the layout manager a QuickGridLayoutManager.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import citylist.CityListAdapter
import com.alretia.libbase.adapter.layoutmanager.QuickGridLayoutManager
import com.alretia.libbase.ext.dp2px

class GridSpacingDecoration : RecyclerView.ItemDecoration() {

    companion object {
        // 水平和垂直间距
        private val HORIZONTAL_SPACE = dp2px(8f)
        private val VERTICAL_SPACE = HORIZONTAL_SPACE
        private val GROUP_VERTICAL_SPACE = dp2px(16f) // 字母头部增加的垂直间距
    }

    /**
     * 查找下一行的第一个 item
     */
    private fun findFirstItemInNextRow(
        position: Int,
        spanGroup: Int,
        layoutManager: QuickGridLayoutManager
    ): Int? {
        // Scans forward one position at a time and stops at the first item whose row index is one
        // higher; when nothing follows, the range is empty and null is returned.
        for (next in position + 1 until layoutManager.itemCount) {
            if (layoutManager.spanSizeLookup.getSpanGroupIndex(
                    next,
                    layoutManager.spanCount
                ) == spanGroup + 1 // 如果这个 item 在下一行
            ) {
                return next // 返回下一个 item
            }
        }
        return null // 如果没有找到，则返回 null
    }

    private fun getBottomOffset(
        position: Int,
        adapter: CityListAdapter,
        layoutManager: QuickGridLayoutManager
    ): Int {
        val spanCount = layoutManager.spanCount
        val spanGroup = layoutManager.spanSizeLookup.getSpanGroupIndex(position, spanCount)

        // 如果是最后一行，不设置底部偏移
        if (spanGroup == layoutManager.spanSizeLookup.getSpanGroupIndex(
                adapter.itemCount - 1,
                spanCount
            )
        ) {
            // Every item that shares a row with the adapter's last item gets no bottom gap.
            return 0
        }

        // 非最后一行判断是否类型不同
        if (spanGroup > 0) {
            // Row 0 skips the look-ahead and gets the normal gap unless it is also the last row.
            val nextItemInNextRow = findFirstItemInNextRow(position, spanGroup, layoutManager)
            if (nextItemInNextRow != null
                && adapter.getItemViewType(nextItemInNextRow)
                == 1 // 字母头部
            ) {
                // Example: a city whose next row starts with a letter header gets
                // GROUP_VERTICAL_SPACE (dp2px(16f)) below it instead of VERTICAL_SPACE
                // (dp2px(8f)).
                return GROUP_VERTICAL_SPACE
            }
        }

        // 普通间距
        return VERTICAL_SPACE
    }

    /**
     * 这里的逻辑是，如果当前 item 是字母头部，则设置普通的底部偏移量，
     * 如果是城市 item，则判断它的下一行第一个 item 是不是字母头部，如果是，则设置最大的底部偏移量，
     * 如果不是则设置一个普通的底部偏移量。
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val adapter = parent.adapter
        // With any other adapter or layout manager, the method returns before writing outRect.
        val cityListAdapter = adapter as? CityListAdapter ?: return
        val layoutManager = parent.layoutManager as? QuickGridLayoutManager ?: return

        val spanCount = layoutManager.spanCount
        val spanIndex = layoutManager.spanSizeLookup.getSpanIndex(position, spanCount)

        // 获取 item 类型
        val itemType = cityListAdapter.getItemViewType(position)

        // 设置左右间距（均分剩余空间）
        outRect.left = if (spanIndex == 0) HORIZONTAL_SPACE * 2 else HORIZONTAL_SPACE / 2
        // Example with two columns: column 0 gets twice HORIZONTAL_SPACE on the left and half on
        // the right, column 1 the mirror image, so neighbouring cells sit one HORIZONTAL_SPACE
        // apart.
        outRect.right = if (spanIndex == 1) HORIZONTAL_SPACE * 2 else HORIZONTAL_SPACE / 2

        // 设置顶部和底部间距
        when (itemType) {
            // If a header fills its row, its span index is 0, so it takes column 0's margins; view
            // types other than 1 and 2 get only the side margins.
            1 -> {
                // 字母头部占满一行
                outRect.top = 0
                outRect.bottom = VERTICAL_SPACE
            }

            2 -> {
                // 城市 item
                outRect.top = 0 // 没有顶部偏移
                // 计算当前 item 的底部间距
                outRect.bottom = getBottomOffset(position, cityListAdapter, layoutManager)
            }
        }
    }
}
