/*
 * Binds trip order cards for a differ-backed RecyclerView adapter. A full bind paints the card
 * backgrounds, the status text and color, the trip details and the selection icon. A partial bind
 * that carries the TRIP_CHOICE payload redraws only the selection icon, so changing a trip's
 * select flag doesn't rebuild the whole card. The copyEnable constructor flag, true by default,
 * decides whether the order number's copy view is shown.
 */
package com.alretia.grab.module.trip.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.pridatro.lib.common.R.color
import com.pridatro.lib.common.R.drawable
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.grab.module.trip.R.string
import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.libbase.adapter.BaseDifferAdapter
import com.alretia.libbase.adapter.viewholder.ViewBindingHolder
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.ext.visibleOrGone
import trip.binding.ChoiceTripListBinding
import app.trip.diff.TripChoiceDiffCallback
import xml.ui.view.viewVisible

class TripInfoAdapter(private val copyEnable: Boolean = true) :
    BaseDifferAdapter<TripInfo, ViewBindingHolder<ChoiceTripListBinding>>(TripChoiceDiffCallback()) {
    companion object {
        /**
         * Payload token compared by equality in the partial bind; the partial bind ignores any
         * other payload.
         */
        const val TRIP_CHOICE = "tripChoice"
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingHolder<ChoiceTripListBinding> {
        val binding = ChoiceTripListBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewBindingHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ViewBindingHolder<ChoiceTripListBinding>,
        position: Int,
        item: TripInfo?,
        payloads: List<Any>
    ) {
        super.onBindViewHolder(holder, position, item, payloads)
        if (payloads.isNotEmpty()) {
            payloads.forEach {
                if (it == TRIP_CHOICE) {
                    // This return leaves the whole bind method, not just this payload, because
                    // forEach is inline.
                    item ?: return
                    itemSelect(item, holder.binding)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: ViewBindingHolder<ChoiceTripListBinding>,
        position: Int,
        item: TripInfo?
    ) {
        // A row without an item keeps whatever it showed when it was last bound.
        item ?: return
        val binding = holder.binding

        setCellBackground(binding)
        handleOrderStatus(item, binding)
        setTripInfo(item, binding)
        itemSelect(item, binding)
    }

    /**处理订单状态*/
    private fun handleOrderStatus(info: TripInfo, binding: ChoiceTripListBinding) {
        val status = TripOrderStatus.realValuesOf(info.orderStatus)
        val tvOrderState = binding.tvOrderState
        tvOrderState.setText(status.description)
        // Only a canceled order gets color TW_004; every other status gets TWCS_004.
        if (status == TripOrderStatus.CANCELED) {
            tvOrderState.setTextColor(res2Color(color.TW_004))
        } else {
            tvOrderState.setTextColor(res2Color(color.TWCS_004))
        }
    }

    /**处理订单是否被选择*/
    private fun itemSelect(info: TripInfo, binding: ChoiceTripListBinding) {
        // Reads nothing but the select flag, which is why the payload path can call it on its own.
        if (info.select) {
            binding.ivSelectTrip.setImageResource(drawable.ic_select)
        } else {
            binding.ivSelectTrip.setImageResource(drawable.ic_un_select)
        }
    }

    /**处理背景*/
    private fun setCellBackground(binding: ChoiceTripListBinding) {
        // New drawables are built on every full bind; the two top strips round only corners 0 and
        // 1 by 8dp.
        binding.vTopOneRadius.background = ShapeBuilder()
            .setColor(res2Color(color.TWCS_004))
            .setCornerRadius(0, dp2px_f(8f)).setCornerRadius(1, dp2px_f(8f)).build()
        binding.vTopTwoRadius.background = ShapeBuilder()
            .setColor(res2Color(color.TW_006))
            .setCornerRadius(0, dp2px_f(8f)).setCornerRadius(1, dp2px_f(8f)).build()
        binding.vPoint.background =
            ShapeBuilder()
                .setCornerRadius(255, dp2px_f(6f))
                .setColor(res2Color(color.TW_005))
                .build()
        binding.clRootView.background = ShapeBuilder()
            .setStroke(dp2px(1f), res2Color(color.KJFG_001))
            .setColor(res2Color(color.TW_006))
            .setCornerRadius(255, dp2px_f(8f))
            .build()
    }

    /**设置其它数据*/
    private fun setTripInfo(info: TripInfo, binding: ChoiceTripListBinding) {
        binding.run {
            tvCarType.text = info.vehicleBrand
            tvTripOrderNo.text = res2String(string.trip_number, info.orderId)
            tvPlaceOrderTime.text = res2String(string.place_order_time, info.orderStartTime)
            tripView.setTexts(info.startLocation, info.endLocation)
            // Amount and currency are joined with no separator, so 12.5 and USD show as 12.5USD.
            tvOrderAmount.text = "${info.orderAmount}${info.currencyCode}"
            // The amount view is removed from the layout, not just left blank, for canceled
            // orders.
            tvOrderAmount.visibleOrGone(!TripOrderStatus.isCanceled(info.orderStatus))
            tvTripOrderNoCopy.visibility = viewVisible(copyEnable)
        }
    }
}
