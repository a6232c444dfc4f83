/*
 * Shows a list of Place names in one shared row layout and reports taps to the caller through
 * onItemSelected, always passing the bound position with isFromClick set to true. Rows named with
 * the exact marker string stay invisible but still take up space, and hiddenPosition blanks only
 * the text of one row. Because getItemViewType always answers TYPE_NORMAL, every visible row goes
 * through bindNormalItem. setSelectedIndex and the hiddenPosition setter only ask RecyclerView to
 * rebind rows, so each row's final look comes from onBindViewHolder.
 */
package com.alretia.modulemap.ui.widget

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pridatro.lib.common.R as CommonR
import com.alretia.modulemap.R
import com.alretia.modulemap.entity.Place

/**
 * items is owned and changed in place by setList, and onItemSelected gets the adapter position
 * together with a flag that is true for a user tap.
 */
class PlaceAdapter(
    private val items: MutableList<Place> = ArrayList(),
    private var selectedIndex: Int = 0,
    private var selectedBgRes: Int,
    private var unselectedBgRes: Int,
    private val onItemSelected: (index: Int, isFromClick: Boolean) -> Unit,
) : RecyclerView.Adapter<PlaceAdapter.ItemViewHolder>() {

    /**
     * Starts at 0, so the first setSelectedIndex call also refreshes row 0.
     */
    private var currentSelectedIndex = 0

    companion object {
        private const val TYPE_NORMAL = 0
        private const val TYPE_ACTION = 1

        @JvmStatic
        fun handleActionWidgetClick(adapter: PlaceAdapter, position: Int, view: View) {
            adapter.onItemSelected.invoke(position, true)
        }

        @JvmStatic
        fun handleNormalWidgetClick(adapter: PlaceAdapter, position: Int, view: View) {
            adapter.onItemSelected.invoke(position, true) // 用户主动点击
        }
    }

    /**
     * The default NO_POSITION (-1) never equals a real position, so every text shows; setting any
     * value rebinds the whole list.
     */
    var hiddenPosition: Int = RecyclerView.NO_POSITION
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * With no other branch, bindActionItem is never reached through onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_NORMAL
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<Place>?) {
        // A null or empty list returns early and keeps the old rows on screen, so this method
        // cannot clear the list.
        if (list == null || list.isEmpty()) return
        items.clear() // 清空旧数据
        items.addAll(list) // 添加新数据
        notifyDataSetChanged() // 刷新列表
    }

    /**
     * Going from 2 to 5 rebinds rows 2 and 5; setting the same index rebinds that one row twice.
     */
    fun setSelectedIndex(newIndex: Int) {
        val oldIndex = currentSelectedIndex
        currentSelectedIndex = newIndex
        notifyItemChanged(oldIndex)
        notifyItemChanged(currentSelectedIndex)
    }

    inner class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val itemRoot: View = view.findViewById(R.id.itemRoot)
        val tvContent: TextView = view.findViewById(R.id.tvContent)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        // Only an exact name match counts; the early return skips the text, click and style setup
        // for that row.
        if (item.name == "__DUMMY__") {
            // 让假项不可见但仍占用空间
            holder.itemView.visibility = View.INVISIBLE
            return
        }
        // 复用的假项视图需恢复可见
        holder.itemView.visibility = View.VISIBLE
        holder.tvContent.text = item.name

        // INVISIBLE rather than GONE keeps the row's height while its label is blanked.
        val shouldHideText = (position == hiddenPosition)
        holder.tvContent.visibility = if (shouldHideText) View.INVISIBLE else View.VISIBLE

        // 重新应用样式
        when (getItemViewType(position)) {
            TYPE_ACTION -> { bindActionItem(holder, position) }
            else -> { bindNormalItem(holder, position) }
        }
    }

    private fun bindNormalItem(holder: ItemViewHolder, position: Int) {
        holder.itemRoot.setBackgroundResource(unselectedBgRes)
        holder.tvContent.setTextColor(ContextCompat.getColor(holder.itemView.context, CommonR.color.TW_004))
        // Scale is animated back to 1 over 150 ms, so a recycled view that had been scaled returns
        // to normal size.
        holder.itemRoot.animate().scaleX(1f).scaleY(1f).setDuration(150).start()

        // The listener captures the position at bind time; setList and the hiddenPosition setter
        // rebind every row, which refreshes these captured values.
        holder.itemRoot.setOnClickListener(WidgetClickListener(this, position, 1))
    }

    private fun bindActionItem(holder: ItemViewHolder, position: Int) {
        holder.itemRoot.setBackgroundResource(unselectedBgRes)
        holder.tvContent.setTextColor(ContextCompat.getColor(holder.itemView.context, CommonR.color.TW_004))
        holder.itemRoot.animate().scaleX(1f).scaleY(1f).setDuration(150).start()

        holder.itemRoot.setOnClickListener(WidgetClickListener(this, position, 0))
        // Action rows force the text visible, which overrides the hiddenPosition check done just
        // before.
        holder.tvContent.visibility = View.VISIBLE
    }
    /**
     * Every view type inflates the same row layout, so one ItemViewHolder fits all rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_selectable_row, parent, false)
        return ItemViewHolder(itemView)
    }
}
