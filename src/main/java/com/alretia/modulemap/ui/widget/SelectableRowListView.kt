/*
 * Shows a list of places in a window exactly maxLines rows tall, with a sticky row laid over it
 * that shows the selected place. setData copies the caller's list, appends a placeholder Place,
 * hands the result to the adapter and scrolls the chosen row to the top. After that, the snap
 * helper and the scroll listener turn every scroll that comes to rest into a selection. A
 * selection passes through onItemSelected into selectIndex, which updates currentSelectedIndex,
 * the adapter's selectedIndex and the sticky row, then rebinds the whole list. The sticky text is
 * hidden while the list moves and shown again once it stops.
 */
package com.alretia.modulemap.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pridatro.lib.common.R.color
import com.pridatro.lib.common.R.dimen
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.R
import com.alretia.modulemap.entity.Place

class SelectableRowListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val recyclerView: RecyclerView
    private val stickyItemRoot: View
    private val stickyTvContent: TextView

    private var maxLines: Int = 2
    private var selectedBgRes: Int = R.drawable.bg_item_selected
    private var unselectedBgRes: Int = R.drawable.bg_item_normal

    private var currentSelectedIndex: Int = 0
    private var dataList: List<Place> = emptyList()
    private var adapter: PlaceAdapter? = null

    private var onItemSelectedListener: ((Int, Place) -> Unit)? = null
    private var itemHeight: Int = 0

    private var mContext: Context? = context
    private var snapHelper: EdgeSnapHelper? = null

    init {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.view_selectable_row_list, this, true)
        recyclerView = inflate.findViewById(R.id.recyclerView)
        stickyItemRoot = inflate.findViewById(R.id.itemRoot)
        stickyTvContent = inflate.findViewById(R.id.tvContent)

        // The values read here set the sticky background and the adapter's backgrounds, and
        // maxLines sets the list height below.
        attrs?.let {
            val ta =
                context.obtainStyledAttributes(it, com.alretia.modulemap.R.styleable.SelectableRowListView)
            maxLines = ta.getInt(
                com.alretia.modulemap.R.styleable.SelectableRowListView_maxLines,
                2
            )
            selectedBgRes = ta.getResourceId(
                com.alretia.modulemap.R.styleable.SelectableRowListView_selectedBackground,
                R.drawable.bg_item_selected
            )
            unselectedBgRes = ta.getResourceId(
                com.alretia.modulemap.R.styleable.SelectableRowListView_unselectedBackground,
                R.drawable.bg_item_normal
            )
            ta.recycle()
        }

        // 初始化粘贴部分的样式
        stickyItemRoot.setBackgroundResource(selectedBgRes)
        stickyTvContent.setTextColor(ContextCompat.getColor(context, color.TW_001))

        val defaultItemHeight = resources.getDimensionPixelSize(dimen.item_height)
        itemHeight = defaultItemHeight


        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = PlaceAdapter(
            dataList.toMutableList(),
            0,
            selectedBgRes,
            unselectedBgRes,
            ::onItemSelected,
        )
        recyclerView.adapter = adapter

        // At this point dataList is still empty, so lastIndex is -1 and selectIndex returns at its
        // bounds check. The listener is also null, so the safe call skips its arguments and
        // dataList[0] is never read.
        adapter?.hiddenPosition = 0
        onItemSelected(0, isClickEvent = false)

        val layoutParams = recyclerView.layoutParams
        // The visible window is exactly maxLines rows tall. For example, an item_height of 48px
        // with the default maxLines of 2 gives 96px.
        layoutParams.height = itemHeight * maxLines
        snapHelper = EdgeSnapHelper()
        snapHelper?.attachToRecyclerView(recyclerView)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //滚动停止的时候
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val snapView = snapHelper?.findSnapView(layoutManager)
                    val position = snapView?.let { layoutManager.getPosition(it) }
                    LogUtil.d(
                        "SelectableRowList",
                        "onScrollStateChanged position==" + position
                    )
                    position?.let {
                        adapter?.hiddenPosition = it
                        onItemSelected(it, false)
                        stickyTvContent.visibility = VISIBLE
                    }

                } else {
                    LogUtil.d(
                        "SelectableRowList",
                        "onScrollStateChanged getHiddenPosition==" + adapter?.hiddenPosition
                    )
                    // While dragging or settling, hiddenPosition is set to -1 and the sticky text
                    // is hidden. The check means this runs once per scroll rather than again on
                    // the move from dragging to settling.
                    if (adapter?.hiddenPosition != -1) {
                        adapter?.hiddenPosition = -1
                        stickyTvContent.visibility = INVISIBLE

                    }
                }
            }
        })
    }

    /**
     * If the position is the placeholder last row, index 0 is selected instead, and the listener
     * receives index 0 and dataList[0] as well.
     */
    private fun onItemSelected(position: Int, isClickEvent: Boolean) {
        val lastIndex = dataList.lastIndex
        if (position == lastIndex) {
            selectIndex(0, true, isClickEvent)

        } else {
            selectIndex(position, true, isClickEvent)

        }
        val selected = if (position == lastIndex) 0 else position
        onItemSelectedListener?.invoke(selected, dataList[selected])
    }


    /**
     * Out-of-range indexes are ignored. Only a click scrolls the row to the top with offset 0,
     * since a selection coming from a finished scroll is already in place. The method ends with
     * notifyDataSetChanged, so every visible row rebinds against the new selectedIndex.
     */
    private fun selectIndex(index: Int, animate: Boolean, isClickEvent: Boolean) {
        if (index < 0 || index >= dataList.size) return
        currentSelectedIndex = index
        adapter?.setSelectedIndex(index)
        // 更新sticky区域
        updateStickyHeader(index)


        if (isClickEvent) {
            val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
            lm.scrollToPositionWithOffset(
                index,
                0
            )
        }
        // 通知列表刷新
        adapter?.notifyDataSetChanged()
    }

    /**
     * 更新粘贴区域的内容
     */
    private fun updateStickyHeader(index: Int) {
        if (dataList.isEmpty() || index < 0 || index >= dataList.size) return
        val place = dataList[index]
        stickyTvContent.text = place.name
        stickyTvContent.setTextColor(ContextCompat.getColor(context, color.TW_001))

        // 粘贴区域点击也可以选中
        stickyItemRoot.setOnClickListener {
            LogUtil.d("SelectableRowList", "stickyItemRoot setOnClickListener")
            onItemSelectedListener?.invoke(index, place)
        }

    }

    /**
     * 设置数据源
     */
    public fun setData(data: List<Place>, selectedIndex: Int = 0) {
        // An empty list returns here, and the previous data and selection stay in place.
        if (data.isEmpty()) return
        // The copy gets one extra placeholder row. A list of 3 places becomes rows 0 to 3, and row
        // 3 is the one onItemSelected maps back to index 0.
        dataList = data.toMutableList().apply { add(Place(name = "__DUMMY__")) }

        adapter?.setSelectedIndex(selectedIndex)
        adapter?.setList(dataList)

        // 初始选中
        if (selectedIndex in dataList.indices) {
            currentSelectedIndex = selectedIndex
            updateStickyHeader(selectedIndex)
            recyclerView.post {
                val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return@post
                lm.scrollToPositionWithOffset(
                    selectedIndex,
                    0
                )
                // 通知列表刷新
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 设置选中回调
     */
    fun setOnItemSelectedListener(listener: (Int, Place) -> Unit) {
        onItemSelectedListener = listener
    }
}
