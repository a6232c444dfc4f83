/*
 * Shows a RecyclerView list of ride service entries, where some entries are category headers and
 * the rest are selectable vehicles. Each entry's isCategory flag picks the view type, the view
 * type picks the holder and layout in onCreateViewHolder, and onBindViewHolder passes the item to
 * that holder's bind. Tapping an unselected vehicle reports its position and item through
 * onVehicleSelected. The adapter never changes isSelected itself, so a new selection appears only
 * after a changed list is submitted. DiffUtil then decides which rows to redraw.
 */
package com.alretia.grab.module.trip.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alretia.grab.libcommon.bean.GrabCarServices
import com.alretia.grab.module.trip.R
import trip.binding.VehicleCategoryBinding
import trip.binding.VehicleItemBinding
import xml.ui.view.viewVisible

/**
 * When fired from a tap, the callback's third argument is always true.
 */
class GrabCarServiceAdapter(
    private val onVehicleSelected: (position: Int, item: GrabCarServices, shouldShowDialog: Boolean) -> Unit
) : ListAdapter<GrabCarServices, RecyclerView.ViewHolder>(ServiceDiffCallback()) {

    /**
     * These are the values getItemViewType returns; onCreateViewHolder builds a vehicle holder for
     * any type other than ITEM_TYPE_CATEGORY.
     */
    companion object {
        const val ITEM_TYPE_CATEGORY = 0
        const val ITEM_TYPE_VEHICLE = 1
    }

    private fun getCheckedCount(): Int = currentList.count { it.isSelected }

    /**
     * A header's id is the hash of its category with a fixed prefix, and a vehicle's id is the
     * hash of its id. The prefix keeps a header apart from a vehicle with matching text. A vehicle
     * whose id is null gets 0.
     */
    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return if (item.isCategory) {
            "category_${item.category}".hashCode().toLong()
        } else {
            item.id?.hashCode()?.toLong() ?: 0L
        }
    }



    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).isCategory) ITEM_TYPE_CATEGORY else ITEM_TYPE_VEHICLE
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is CategoryViewHolder -> holder.bind(item,position)
            is VehicleViewHolder -> holder.bind(item,position)
        }
    }



    /**
     * The layout is inflated with attachToRoot false because the RecyclerView attaches the row
     * view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_CATEGORY) {
            val binding = VehicleCategoryBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            CategoryViewHolder(binding)
        } else {
            val binding = VehicleItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            VehicleViewHolder(binding, onVehicleSelected, this)
        }
    }

    override fun submitList(list: MutableList<GrabCarServices>?) {
        super.submitList(list)
    }

    class CategoryViewHolder(private val binding: VehicleCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(service: GrabCarServices, position: Int) {
            binding.categoryTitle.text = service.category
        }
    }

    /**
     * The holder is inner so it can call the adapter's getItem for the clicked position.
     */
    inner class VehicleViewHolder(
        private val binding: VehicleItemBinding,
        private val onVehicleSelected: (position: Int, item: GrabCarServices, shouldShowDialog: Boolean) -> Unit,
        private val adapter: GrabCarServiceAdapter
    ) : RecyclerView.ViewHolder(binding.root) {

        private val context = binding.root.context

        /**
         * The listener is set once per holder rather than in bind, and it reads adapterPosition at
         * click time, so a recycled holder reports its current row. NO_POSITION, a row being
         * removed or not yet laid out, is ignored.
         */
        init {
            binding.layoutItemVehicleRoot.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    handleItemClick(position)
                }
            }
        }

        /**
         * Headers and the already selected vehicle return early, so repeated taps on the same
         * vehicle never fire the callback again.
         */
        private fun handleItemClick(position: Int) {
            val item = getItem(position)
            if (item.isCategory) return
            if (item.isSelected) {
                return
            }

            onVehicleSelected(position,item,true)
        }

        fun bind(service: GrabCarServices, position: Int) {

            // UI 状态设置
            binding.root.isSelected = service.isSelected
            // Selection drives both the root's selected state and its background drawable.
            binding.root.setBackgroundResource(
                if (service.isSelected) R.drawable.trip_vehicle_item_selected
                else R.drawable.trip_vehicle_item_def
            )

            // 车辆标签
            binding.llTag.visibility = viewVisible(service.isSelected && !service.carTag?.name.isNullOrEmpty())
            binding.tvTag.text = service.carTag?.name ?: ""
            binding.ivTag.visibility = viewVisible(!service.carTag?.iconUrl.isNullOrEmpty())
            Glide.with(binding.vehicleIcon)
                .load(service.carTag?.iconUrl ?: "")
                .into(binding.ivTag)
            // 基本信息
            binding.vehicleName.text = service.name
            binding.vehicleCapacity.text = context.getString(R.string.car_capacity, service.capacity)

            // The luggage line shows only when the description contains the fixed keyword. Its
            // text is set even when the view is hidden.
            binding.tvVehicleLuggage.visibility = viewVisible(service.description?.contains("行李") == true)
            binding.tvVehicleLuggage.text = service.description ?: ""

            Glide.with(binding.vehicleIcon)
                .load(service.icon_url)
                .placeholder(R.drawable.ic_launcher)
                .error(R.drawable.ic_launcher)
                .into(binding.vehicleIcon)

            // A zero estimate hides the time. Otherwise the estimate is divided by 60 using
            // integer division, so 150 shows 2 and 59 shows 0, each followed by the fixed suffix.
            binding.tvTime.visibility = viewVisible(service.pickup_estimate != 0)

            binding.tvTime.text = "${service.pickup_estimate / 60}分钟"
            // The price text is cleared when no price object is present.
            binding.tvPrice.text = service.price?.let {
                it.amount_local.toString()
            } ?: ""


        }
    }

    /**
     * Items on opposite sides of the header/vehicle split never match; otherwise identity is full
     * equality. Contents compare only isSelected, so a changed selection rebinds that row.
     */
    class ServiceDiffCallback : DiffUtil.ItemCallback<GrabCarServices>() {
        override fun areItemsTheSame(oldItem: GrabCarServices, newItem: GrabCarServices): Boolean {
            return if (oldItem.isCategory != newItem.isCategory) false
            else oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: GrabCarServices, newItem: GrabCarServices): Boolean {
            return oldItem.isSelected == newItem.isSelected
        }
    }
}
