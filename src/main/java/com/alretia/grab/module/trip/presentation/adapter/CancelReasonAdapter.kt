/*
 * Lists cancel reasons with single-choice checkboxes. selectedPosition holds the one chosen row,
 * and a row click moves the selection, redraws the old and new rows and reports the click.
 * getSelectedReason reads the chosen item back.
 */
package com.alretia.grab.module.trip.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alretia.grab.module.trip.data.model.TripOrderCancelReason
import com.alretia.libbase.adapter.BaseQuickAdapter
import trip.binding.CancelReasonItemBinding

class CancelReasonAdapter :
    BaseQuickAdapter<TripOrderCancelReason, CancelReasonAdapter.CancelReasonViewHolder>() {

        var onItemClickListener: ((position: Int, reason: TripOrderCancelReason) -> Unit)? = null

        /**
         * NO_POSITION means nothing is chosen yet, and then getSelectedReason returns null.
         */
        private var selectedPosition = RecyclerView.NO_POSITION

        fun getSelectedReason() = if (selectedPosition != RecyclerView.NO_POSITION) getItem(selectedPosition) else null

    /** 更新选择默认值*/
        private fun updateSelection(newPosition: Int, reason: TripOrderCancelReason) {
            val oldPosition = selectedPosition
            selectedPosition = newPosition

            // Both rows are rebound, so the old checkbox clears and the new one checks.
            notifyItemChanged(oldPosition)
            notifyItemChanged(newPosition)

            onItemClickListener?.invoke(newPosition, reason)
        }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): CancelReasonViewHolder {
        return CancelReasonViewHolder(parent)
    }

    override fun onBindViewHolder(
        holder: CancelReasonViewHolder,
        position: Int,
        item: TripOrderCancelReason?
    ) {
        item?.let {
            holder.binding.tvReason.text = it.title.orEmpty()
            holder.binding.cbReason.isChecked  = position == selectedPosition
            // Clears any listener left by an earlier row on this recycled holder.
            holder.binding.cbReason.setOnCheckedChangeListener(null)

            // The click uses the position captured at bind time; the final checkbox state comes
            // from the rebind that updateSelection triggers.
            holder.itemView.setOnClickListener {
                holder.binding.cbReason.isChecked = position == selectedPosition
                updateSelection(position, item)
            }
        }
    }

    class CancelReasonViewHolder(
        parent: ViewGroup,
        val binding: CancelReasonItemBinding = CancelReasonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)

}
