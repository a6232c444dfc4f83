/*
 * Binds Place items into selectable rows that show a name and an optional tag, and sends taps to
 * one shared callback. The item's selected flag sets the selected state of the row and the name,
 * and also picks the name color.
 */
package com.alretia.modulemap.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pridatro.lib.common.R
import com.alretia.libbase.adapter.BaseQuickAdapter
import com.alretia.libbase.ext.res2Color
import com.alretia.modulemap.databinding.LayoutConfirmItemBinding
import com.alretia.modulemap.domain.PlaceTagTextStyler
import com.alretia.modulemap.entity.Place
import xml.ui.view.viewVisible

class PlaceAdapter : BaseQuickAdapter<Place, PlaceAdapter.PlaceViewHolder>() {

    class PlaceViewHolder(
        parent: ViewGroup,
        val binding: LayoutConfirmItemBinding = LayoutConfirmItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    var onItemClickListener: ((Place) -> Unit)? = null

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): PlaceViewHolder = PlaceViewHolder(parent)

    /**
     * Created on the first bind and reused for every row after that. It turns the whole item,
     * which may be null, into the tag text.
     */
    private val showRatioTagUseCase by lazy { PlaceTagTextStyler() }

    override fun onBindViewHolder(
        holder: PlaceViewHolder, position: Int, item: Place?
    ) {
        holder.binding.root.isSelected = (item?.isSelected) == true
        holder.binding.tvItemName.text = item?.displayName
        holder.binding.tvItemName.isSelected = item?.isSelected == true
        holder.binding.tvTag.text = showRatioTagUseCase(item)          // 1️⃣ 计算并设置标签

        // Recomputed on every bind, so a recycled holder never keeps the tag visibility of an
        // earlier row. Null or empty tag text hides the view.
        holder.binding.tvTag.visibility =
            viewVisible(!holder.binding.tvTag.text.isNullOrEmpty())
        if (item?.isSelected == true)
            holder.binding.tvItemName.setTextColor(res2Color(R.color.TW_001))
        else
            holder.binding.tvItemName.setTextColor(res2Color(R.color.TW_004))


        // Replaced on every bind so the click captures this row's current item. The listener
        // property is read at click time, so it can be assigned after binding. A null item ignores
        // the tap.
        holder.itemView.setOnClickListener {
            item?.let { onItemClickListener?.invoke(it) }
        }
    }
}
