/*
 * A RecyclerView subclass that reads layout attributes for dividers, a maximum height and per-edge
 * fading control, and adds scrolling helpers. The init block reads the styled attributes into the
 * fields, then adds a grid or list divider built by createDivider when useDivider is set.
 * onMeasure later caps the height using maxHeight or maxHeightRatio, and the fading-edge overrides
 * check the enable flags. moveToPosition drives one reusable RateSmoothScroller whose speed and
 * alignment are reset on each call, and visibleItems reports the positions whose views are on
 * screen.
 */
package xml.ui.view.recycler_view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.window.WindowUtils
import com.google.android.material.divider.MaterialDividerItemDecoration as DividerDecoration
import xml.ui.R
import java.util.ArrayList
import kotlin.math.max

/**
 * 虽然提供了这么多的设置，但是尽量不要使用这些参数去控制UI的样式
 * 最佳的做法是通过Adapter.getItemViewType去判断切换视图
 * 滑动到指定项
 */
open class SuperRecyclerView @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrSet, defStyle) {
    /**
     * Per-edge switches read in init; false makes that edge's fading strength 0.
     */
    private var enableBottomFadingEdge = true
    private var enableLeftFadingEdge = true
    private var enableRightFadingEdge = true
    private var enableTopFadingEdge = true
    /**
     * Created on the first moveToPosition call and reused afterwards.
     */
    private var smoothScroller: RateSmoothScroller? = null

    // 分割线
    private var dividerColor = Color.parseColor("#ff000000")
    /**
     * Divider thickness in pixels, taken from dividerHeight in init with a default of 3 px.
     */
    private var dividerHeight = 0
    private var dividerLastHorizontal = false
    private var dividerLastVertical = false
    private var dividerMarginEnd = 0
    private var dividerMarginStart = 0
    /**
     * Height cap in pixels; when it is above 0 it takes priority over maxHeightRatio.
     */
    private var maxHeight = 0
    /**
     * Fraction of the window height used as the cap when maxHeight is 0 or less.
     */
    private var maxHeightRatio = 0f
    private var useDivider = false

    /**
     * Removes every item decoration, not only dividers added here, by removing index 0 as many
     * times as there are decorations.
     */
    fun clearDivider() {
        for (i in itemDecorationCount - 1 downTo 0)
            removeItemDecorationAt(0)
    }

    private fun createDivider(
        gridDivider: Boolean,
        attrSet: AttributeSet?,
        orientation: Int
    ): ItemDecoration {
        // Grid layouts get a GridDividerItemDecoration, which takes both the last-row and
        // last-column flags; the orientation argument matters only on the list path.
        if (gridDivider) {
            val gridItemDecoration = GridDividerItemDecoration()
            gridItemDecoration.dividerColor = dividerColor
            gridItemDecoration.dividerThickness = dividerHeight
            gridItemDecoration.dividerLastHorizontal = dividerLastHorizontal
            gridItemDecoration.dividerLastVertical = dividerLastVertical
            gridItemDecoration.dividerInsetStart = dividerMarginStart
            gridItemDecoration.dividerInsetEnd = dividerMarginEnd
            return gridItemDecoration
        }
        val listItemDecoration = DividerDecoration(context, attrSet, orientation)
        listItemDecoration.setDividerColor(dividerColor)
        listItemDecoration.setDividerThickness(dividerHeight)
        // A list divider uses only the flag that matches its orientation; for example, a
        // HORIZONTAL list decorates its last item only when dividerLastHorizontal is true.
        listItemDecoration.setLastItemDecorated(
            (if (orientation == HORIZONTAL) dividerLastHorizontal else dividerLastVertical))
        listItemDecoration.setDividerInsetStart(dividerMarginStart)
        listItemDecoration.setDividerInsetEnd(dividerMarginEnd)
        return listItemDecoration
    }

    /**
     * Each fading-edge override returns 0 when its flag is off, which hides that edge while the
     * others keep the default strength.
     */
    override fun getBottomFadingEdgeStrength(): Float {
        return if (enableBottomFadingEdge) super.getBottomFadingEdgeStrength() else 0.0f
    }

    override fun getLeftFadingEdgeStrength(): Float {
        return if (enableLeftFadingEdge) super.getLeftFadingEdgeStrength() else 0.0f
    }

    override fun getRightFadingEdgeStrength(): Float {
        return if (enableRightFadingEdge) super.getRightFadingEdgeStrength() else 0.0f
    }

    override fun getTopFadingEdgeStrength(): Float {
        return if (enableTopFadingEdge) super.getTopFadingEdgeStrength() else 0.0f
    }

    /**
     * 将特定项移动到顶部 [isStopToTop] = true，底为false
     */
    fun moveToPosition(position: Int, isStopToTop: Boolean = true, rateMultiple: Int = 1) {
        // With any other layout manager, or none, this call does nothing; GridLayoutManager passes
        // because it extends LinearLayoutManager.
        val layoutManager = layoutManager as? LinearLayoutManager ?: return
        smoothScroller.run {
            if (this == null) {
                smoothScroller = RateSmoothScroller(
                    context,
                    position,
                    isStopToTop,
                    rateMultiple
                )
            } else {
                // Because the existing scroller is reused, its target, alignment and speed must
                // all be reset here before it is started again.
                this.isStopToTop = isStopToTop
                setTargetPosition(position)
                setRateMultiple(rateMultiple)
            }
        }
        layoutManager.startSmoothScroll(smoothScroller)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var measuredHeightSpec = heightSpec

        // 设置最大高度
        if (!isInEditMode) {
            val maxHeightPx = maxHeight
            if (maxHeightPx > 0) {
                // The parent's spec is replaced entirely by AT_MOST, so the list wraps its content
                // up to the cap.
                measuredHeightSpec = MeasureSpec.makeMeasureSpec(maxHeightPx, MeasureSpec.AT_MOST)
            } else {
                val ratio = maxHeightRatio
                // For example, a ratio of 0.5 with a 2000 px window gives AT_MOST 1000.
                if (ratio > 0.0f)
                    measuredHeightSpec =
                        MeasureSpec.makeMeasureSpec(
                            (ratio * WindowUtils.getWindowHeight(context)).toInt(), MeasureSpec.AT_MOST)
            }
        }

        super.onMeasure(widthSpec, measuredHeightSpec)
    }

    /**
     * 获取可见项的位置
     */
    fun visibleItems(): List<Int> {
        val layoutManager = layoutManager
        if (layoutManager is LinearLayoutManager) {
            val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastItemPosition = layoutManager.findLastVisibleItemPosition()

            val visibleWithPercentages = ArrayList<Int>()
            // Guards against an inverted range; with no items both finders return NO_POSITION, so
            // the loop finds no views and the list stays empty.
            if (firstItemPosition > lastItemPosition) {
                return visibleWithPercentages
            }
            for (i in firstItemPosition..lastItemPosition) {
                val view: View? = layoutManager.findViewByPosition(i)
                if (view != null) {
                    // getGlobalVisibleRect returns false when no part of the view is on screen, so
                    // items that are laid out but clipped are dropped.
                    if (!view.getGlobalVisibleRect(Rect())) {
                        continue
                    }
                    visibleWithPercentages.add(i)
                }
            }
            return visibleWithPercentages
        }
        // Staggered grids and other non-linear layout managers always yield an empty list.
        return emptyList()
    }

    /**
     * 可设置滑动速度的平滑滑动器
     */
    inner class RateSmoothScroller(
        context: Context,
        position: Int,
        var isStopToTop: Boolean,
        private var rateMultiple: Int = 1
    ) : LinearSmoothScroller(context) {

        init {
            targetPosition = position
        }

        override fun calculateTimeForScrolling(dx: Int): Int {
            // Multiplying the time per distance slows the scroll; for example, a multiple of 3
            // turns a 300 ms scroll into 900 ms.
            return super.calculateTimeForScrolling(dx) * getRateMultiple()
        }

        override fun getHorizontalSnapPreference(): Int {
            return getSnapPreference()
        }

        fun getRateMultiple(): Int {
            // Values below 1 are treated as 1, so 0 or a negative value never shortens or reverses
            // the timing.
            return max(1, this.rateMultiple)
        }

        fun getSnapPreference(): Int {
            // -1 is SNAP_TO_START and 1 is SNAP_TO_END, so the target ends aligned to the top or
            // left, or to the bottom or right.
            return (if (isStopToTop) -1 else 1)
        }

        override fun getVerticalSnapPreference(): Int {
            return getSnapPreference()
        }

        fun setRateMultiple(rateMultiple: Int) {
            this.rateMultiple = rateMultiple
        }
    }

    /**
     * The divider fields must be read before the divider is created below, because createDivider
     * copies them at that moment; later changes do not reach the decoration.
     */
    init {
        val obainStyledAttrs =
            context.obtainStyledAttributes(attrSet, R.styleable.SuperRecyclerView, 0, 0)
        this.useDivider = obainStyledAttrs.getBoolean(R.styleable.SuperRecyclerView_useDivider, false)
        this.dividerColor =
            obainStyledAttrs.getColor(R.styleable.SuperRecyclerView_dividerColor, dividerColor)
        this.dividerHeight =
            obainStyledAttrs.getDimension(R.styleable.SuperRecyclerView_dividerHeight, 3.0f).toInt()
        this.dividerLastVertical =
            obainStyledAttrs.getBoolean(R.styleable.SuperRecyclerView_dividerLastVertical, dividerLastVertical)
        this.dividerLastHorizontal = obainStyledAttrs
            .getBoolean(R.styleable.SuperRecyclerView_dividerLastHorizontal, dividerLastHorizontal)
        this.dividerMarginStart =
            obainStyledAttrs.getDimensionPixelOffset(R.styleable.SuperRecyclerView_dividerMarginStart,
                dividerMarginStart)
        this.dividerMarginEnd =
            obainStyledAttrs.getDimensionPixelOffset(R.styleable.SuperRecyclerView_dividerMarginEnd,
                dividerMarginEnd)
        if (this.useDivider) {
            // Grid types are matched before LinearLayoutManager because GridLayoutManager is its
            // subclass. Only the layout manager present when init runs counts, and with none, no
            // divider is added.
            when (layoutManager) {
                is GridLayoutManager, is StaggeredGridLayoutManager -> addItemDecoration(createDivider(true,
                    attrSet,
                    1))
                is LinearLayoutManager -> addItemDecoration(createDivider(false,
                    attrSet,
                    (layoutManager as LinearLayoutManager).orientation))
            }
        }
        this.maxHeight =
            obainStyledAttrs.getDimensionPixelOffset(R.styleable.SuperRecyclerView_maxHeight,
                maxHeight)
        this.maxHeightRatio =
            obainStyledAttrs.getFloat(R.styleable.SuperRecyclerView_maxHeightRatio, maxHeightRatio)
        this.enableBottomFadingEdge =
            obainStyledAttrs.getBoolean(R.styleable.SuperRecyclerView_enableBottomFadingEdge, true)
        this.enableTopFadingEdge =
            obainStyledAttrs.getBoolean(R.styleable.SuperRecyclerView_enableTopFadingEdge, true)
        this.enableRightFadingEdge =
            obainStyledAttrs.getBoolean(R.styleable.SuperRecyclerView_enableRightFadingEdge, true)
        this.enableLeftFadingEdge =
            obainStyledAttrs.getBoolean(R.styleable.SuperRecyclerView_enableLeftFadingEdge, true)

        // Releases the TypedArray after the last attribute is read; it must not be read from
        // afterwards.
        obainStyledAttrs.recycle()
    }
}
