/*
 * Snaps a LinearLayoutManager list so that the chosen item's leading edge lines up with the
 * layout's start padding. findSnapView picks the first visible item, or the next one when only a
 * sliver of the first is showing. calculateDistanceToFinalSnap then gives the pixel distance from
 * that item's decorated edge to the padding line. Other layout managers get the base distance from
 * LinearSnapHelper and no snap view.
 */
package com.alretia.modulemap.ui.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

class EdgeSnapHelper : LinearSnapHelper() {

    /**
     * Returns [dx, dy] with only the scrolling axis set; a decorated top of 130 with paddingTop 24
     * gives out[1] = 106, which moves the item's top onto the padding line.
     */
    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray? {
        if (layoutManager !is LinearLayoutManager) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView)
        }

        val out = IntArray(2)
        if (layoutManager.canScrollVertically()) {
            val padding = layoutManager.paddingTop
            out[1] = layoutManager.getDecoratedTop(targetView) - padding
        } else {
            val padding = layoutManager.paddingLeft
            out[0] = layoutManager.getDecoratedLeft(targetView) - padding
        }
        return out
    }

    /**
     * Returning null means no item is chosen, so no snap happens.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager) {
            return null
        }

        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            return null
        }

        val firstVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition) ?: return null

        val height = firstVisibleView.height

        // 可见部分不足高度（横向为宽度）的 1/4，则选下一项
        val shouldSnapToNext = when {
            layoutManager.orientation == RecyclerView.VERTICAL -> {
                // The bottom edge relative to the parent equals the visible part of a view that
                // has scrolled off the top; with height 200 and bottom 40, 40 < 50 picks the next
                // item.
                val visibleHeight = firstVisibleView.bottom
                // The second test requires a later item to be fully on screen, so the last partial
                // row is never skipped.
                visibleHeight < height / 4 && layoutManager.findLastCompletelyVisibleItemPosition() > firstVisibleItemPosition
            }
            else -> {
                val visibleWidth = firstVisibleView.right
                visibleWidth < firstVisibleView.width / 4 && layoutManager.findLastCompletelyVisibleItemPosition() > firstVisibleItemPosition
            }
        }

        return if (shouldSnapToNext) {
            // findViewByPosition can return null here, which then means no snap.
            layoutManager.findViewByPosition(firstVisibleItemPosition + 1)
        } else {
            firstVisibleView
        }
    }
}
