/*
 * Draws grid dividers for a RecyclerView laid out in spanCount columns, with every cell inset by
 * half the divider thickness on all four sides. onDraw walks the attached children and sorts each
 * one by its adapter position into an ItemPosition. It first draws the inner dividers, then the
 * outer edges when dividerLastVertical or dividerLastHorizontal is set. Both drawing passes share
 * border, tempRect and the single dividerDrawable.
 */
package xml.ui.view.recycler_view

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlin.math.roundToInt

class GridDividerItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Flags set by getItemPosition for one cell. isRowCompleted means a row end or the final item.
     * isColumnCompleted means no item sits spanCount positions ahead.
     */
    data class ItemPosition(
        var isRowStart: Boolean = false,
        var isRowEnd: Boolean = false,
        var isColumnTop: Boolean = false,
        var isColumnBottom: Boolean = false,
        var isRowCompleted: Boolean = false,
        var isColumnCompleted: Boolean = false
    )

    companion object {
        const val TAG = "GridDivider"
    }

    /**
     * When true, the left edge of row-start cells and the right edge of row-end cells are also
     * drawn.
     */
    var dividerLastVertical: Boolean = false
    /**
     * When true, the top edge of first-row cells and the bottom edge of last-row cells are also
     * drawn.
     */
    var dividerLastHorizontal: Boolean = false

    @ColorInt
    var dividerColor: Int = 0
        set(value) {
            field = value
            // Each set wraps the current drawable again before tinting it, and the wrapped result
            // is drawn from then on.
            dividerDrawable = DrawableCompat.wrap(dividerDrawable)
            DrawableCompat.setTint(dividerDrawable, value)
        }

    @Px
    var dividerInsetStart: Int = 0
    @Px
    var dividerInsetEnd: Int = 0
    @Px
    var dividerThickness: Int = 0
        set(value) {
            field = value
            // Integer halving: a thickness of 5 gives a border of 2, so neighbours sit 4 px apart
            // and an outer edge is 2 px.
            border = value / 2
        }
    private var border: Int = 0

    private var dividerDrawable: Drawable = ShapeDrawable()

    private val tempRect = Rect()
    private val cacheItemPositions = mutableMapOf<Int, ItemPosition>()

    /**
     * Two neighbouring cells together leave a gap of twice border, which drawGridCenterDivider
     * fills. Cells on the outside keep one border at the grid edge.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)
        outRect.top = border
        outRect.bottom = border
        outRect.left = border
        outRect.right = border
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = getSpanCount(parent)
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // The child's adapter position is what gets compared against the adapter's item count.
            val adapterPosition = parent.getChildAdapterPosition(child)
            if (adapterPosition == RecyclerView.NO_POSITION) continue
            val itemPosition = getItemPosition(parent, spanCount, adapterPosition)

            drawGridCenterDivider(canvas, parent, child, itemPosition)

            drawGridBorder(canvas, parent, child, itemPosition)
        }
    }

    private fun drawGridBorder(c: Canvas, parent: RecyclerView, child: View, itemPosition: ItemPosition) {
        val save = c.save()
        try {
            // These bounds include the border insets, so each edge rectangle below lies inside
            // this cell's own inset strip.
            parent.getDecoratedBoundsWithMargins(child, tempRect)

            val left = tempRect.left
            val right = tempRect.right
            val top = tempRect.top
            val bottom = tempRect.bottom

            /** left */
            if (itemPosition.isRowStart && dividerLastVertical) {
                dividerDrawable.setBounds(
                    left,
                    top,
                    left + border + child.translationX.roundToInt(),
                    bottom
                )
                dividerDrawable.draw(c)
            }

            /** top */
            if (itemPosition.isColumnTop && dividerLastHorizontal) {
                dividerDrawable.setBounds(
                    left,
                    top,
                    right + child.translationX.roundToInt(),
                    top + border
                )
                dividerDrawable.draw(c)
            }

            /** right */
            if (itemPosition.isRowEnd && dividerLastVertical) {
                // Extends down over the gap when no item lies below. With spanCount 3 and 7 items,
                // index 5 is in row 2 and 5 + 3 >= 7, so it gains one border.
                val bottomBorder = if (itemPosition.isColumnCompleted && !itemPosition.isColumnBottom) border else 0
                dividerDrawable.setBounds(
                    tempRect.right - border + child.translationX.roundToInt(),
                    top,
                    tempRect.right + child.translationX.roundToInt(),
                    bottom + bottomBorder
                )
                dividerDrawable.draw(c)
            }

            /** bottom */
            if (itemPosition.isColumnBottom && dividerLastHorizontal) {
                // The last item of an incomplete bottom row runs on past its right side. With
                // spanCount 3 and 7 items, index 6 has 6 + 1 >= 7 and is not a row end.
                val rightBorder = if (itemPosition.isRowCompleted && !itemPosition.isRowEnd) border else 0
                dividerDrawable.setBounds(
                    left,
                    bottom - border,
                    right + rightBorder,
                    bottom + child.translationY.roundToInt()
                )
                dividerDrawable.draw(c)
            }
        } finally {
            // Puts the canvas back to the saved level even if drawing throws.
            c.restoreToCount(save)
        }
    }

    private fun drawGridCenterDivider(c: Canvas, parent: RecyclerView, child: View, itemPosition: ItemPosition) {
        val save = c.save()
        try {
            parent.getDecoratedBoundsWithMargins(child, tempRect)
            val left = tempRect.left
            val right = tempRect.right
            val top = tempRect.top
            val bottom = tempRect.bottom

            if (!itemPosition.isRowEnd) {
                // In the first and last rows, an extra border keeps the line out of the outer edge
                // strip.
                val topInset = dividerInsetStart + if (itemPosition.isColumnTop) border else 0
                val bottomInset = dividerInsetEnd + if (itemPosition.isColumnBottom) border else 0
                // Runs from border inside this cell to border into the neighbour's inset, which
                // covers the whole gap.
                dividerDrawable.setBounds(
                    right - border,
                    top + topInset,
                    right + border + child.translationX.roundToInt(),
                    bottom - bottomInset
                )
                dividerDrawable.draw(c)
            }
            if (!itemPosition.isColumnBottom) {
                val isRtl = ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL
                val startInset = if (isRtl) dividerInsetEnd else dividerInsetStart
                val endInset = if (isRtl) dividerInsetStart else dividerInsetEnd
                val leftInset = startInset + if (itemPosition.isRowStart) border else 0
                val rightInset = endInset + if (itemPosition.isRowEnd) border else 0
                // Horizontal divider across the gap to the next row; it is skipped on the last
                // row.
                dividerDrawable.setBounds(
                    left + leftInset,
                    bottom - border,
                    right - rightInset,
                    bottom + border + child.translationY.roundToInt()
                )
                dividerDrawable.draw(c)
            }
        } finally {
            c.restoreToCount(save)
        }
    }

    private fun getItemPosition(parent: RecyclerView, spanCount: Int, position: Int): ItemPosition {
        val childCount = parent.adapter?.itemCount ?: 0
        // Ceiling of the item count over spanCount, which is the number of rows: 7 items at span 3
        // give 3.
        val columnCount = if (childCount % spanCount == 0) {
            childCount / spanCount
        } else {
            (childCount / spanCount) + 1
        }
        // One-based row of this index. Index 4 at span 3 gives 5 / 3 + 1 = 2, so rowStart is 3 and
        // rowEnd is 5.
        val currentRow = if ((position + 1) % spanCount == 0) {
            (position + 1) / spanCount
        } else {
            (position + 1) / spanCount + 1
        }
        val rowStart = currentRow * spanCount - spanCount
        val rowEnd = currentRow * spanCount - 1
        // Uses the stored ItemPosition for this index when the map has one, otherwise a new one.
        // Every flag is overwritten below.
        val pos = cacheItemPositions[position] ?: ItemPosition()
        pos.apply {
            isRowStart = position == rowStart
            isRowEnd = position == rowEnd
            isColumnTop = currentRow == 1
            isColumnBottom = currentRow == columnCount
            isRowCompleted = isRowEnd || position + 1 >= childCount
            isColumnCompleted = position + spanCount >= childCount
        }
        return pos
    }

    /**
     * Returns the number of cells along a row
     *
     * @param parent The RecyclerView.
     * @return The number of cells along a row.
     */
    private fun getSpanCount(parent: RecyclerView): Int {
        // Any other layout manager is treated as a single column.
        return when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> layoutManager.spanCount
            is StaggeredGridLayoutManager -> layoutManager.spanCount
            else -> 1
        }
    }
}
