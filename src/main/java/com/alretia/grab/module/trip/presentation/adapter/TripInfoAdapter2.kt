/*
 * Binds trip order records to list cells, turning each order's status, amounts and server-synced
 * times into labels, buttons and colored spans. A full bind rebuilds the cell through a fixed
 * sequence: backgrounds, action buttons, status text, trip details and then the countdown line. A
 * partial bind carrying UPDATE_TIME only reruns the countdown, so a caller can tick timers without
 * redrawing the whole cell. Every countdown is measured against ServerTimeSync.timeServer,
 * not the device clock.
 */
package com.alretia.grab.module.trip.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.grab.libcommon.utils.SpanUtils
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.lib_network.interceptor.ServerTimeSync
import com.alretia.libbase.adapter.BaseDifferAdapter
import com.alretia.libbase.adapter.viewholder.ViewBindingHolder
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.gone
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.ext.visible
import com.alretia.libbase.ext.visibleOrGone
import com.alretia.modulemap.extands.toCommunication
import os.android.spannable.TextSpanStyle
import os.android.spannable.updateTextStyle
import java.math.BigDecimal
import trip.binding.TripListItemBinding
import app.trip.diff.TripStatusDiffCallback

/**
 * Diffing of items is delegated to TripStatusDiffCallback through BaseDifferAdapter; this class
 * holds no state of its own beyond the UPDATE_TIME key.
 */
class TripInfoAdapter2(
) : BaseDifferAdapter<TripInfo, ViewBindingHolder<TripListItemBinding>>(
    TripStatusDiffCallback()
) {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingHolder<TripListItemBinding> {
        val binding = TripListItemBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return ViewBindingHolder<TripListItemBinding>(binding)
    }

    override fun onBindViewHolder(
        holder: ViewBindingHolder<TripListItemBinding>,
        position: Int,
        item: TripInfo?
    ) {
        // A null item leaves the holder showing whatever it was last bound to.
        item ?: return
        val binding = holder.binding
        // Backgrounds are rebuilt on every bind, so each cell gets freshly built drawables rather
        // than shared ones.
        setCellBackground(binding)
        handleOperateButton(item, binding)
        handleOrderStatus(item, binding)
        setTripInfo(item, binding)
        // The countdown is bound last; the payload path reruns only this step.
        bindTime(binding, item)
    }

    override fun onBindViewHolder(
        holder: ViewBindingHolder<TripListItemBinding>,
        position: Int,
        item: TripInfo?,
        payloads: List<Any>
    ) {
        super.onBindViewHolder(holder, position, item, payloads)
        // A time-update payload only refreshes the countdown text
        for (payload in payloads) {
            // Payloads are matched by string equality against UPDATE_TIME, and bindTime runs once
            // for every matching entry in the list.
            if (payload == UPDATE_TIME) {
                item ?: return
                bindTime(holder.binding, item)
            }
        }
    }

    private fun bindTime(binding: TripListItemBinding, item: TripInfo) {
        // The auto-cancel countdown takes priority, so if an order has both a cancel deadline and
        // a driver-arrived time, only the cancel countdown is shown.
        if (item.hasOrderCancelCountdown()) {
            binding.tvOrderCountDown.visible()
            // This counts down as the deadline minus server time. Integer division then truncates
            // to whole seconds, so 90500 ms left becomes 90 seconds, shown as 01:30.
            val diffMillis = item.curOrderAutoEndTime - ServerTimeSync.timeServer
            val diffTime = diffMillis / 1000
            // The color call comes right after the time segment and before the auto-cancel label
            // is appended.
            binding.tvOrderCountDown.text = SpanUtils()
                .append(generateTime(diffTime.toInt()))
                .setForegroundColor(com.pridatro.lib.common.R.color.TWCS_004.res2Color())
                .append(R.string.auto_cancel.res2String())
                .create()
        } else if (item.hasDriverArrivedTime()) {
            // This counts up from the driver's arrival instead, as server time minus arrival time.
            val diffMillis = ServerTimeSync.timeServer - item.curDriverArriveTime
            val diffTime = diffMillis / 1000
            binding.tvOrderCountDown.visible()
            binding.tvOrderCountDown.text = SpanUtils().append("司机已等待")
                .append(generateTime(diffTime.toInt()))
                .setForegroundColor(com.pridatro.lib.common.R.color.TWCS_004.res2Color())
                .create()
        } else {
            // Hiding the view matters because recycled cells may still show a countdown from an
            // earlier item.
            binding.tvOrderCountDown.gone()
        }
    }

    // Formats seconds as mm:ss, or HH:mm:ss when at least one hour is left; whole days are dropped
    private fun generateTime(time: Int): String {
        val timeTemp = time
        val day = time / (60 * 60 * 24)
        val hour = (time - day * 60 * 60 * 24) / (60 * 60)
        // Worked example: 3725 seconds gives day 0, hour 1, minute 2 and second 5. That returns
        // 01:02:05, while 125 seconds returns 02:05.
        val minute = (timeTemp - day * 24 * 60 * 60 - hour * 60 * 60) / 60
        val second = (timeTemp - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60)

        // Each part is left-padded to two digits.
        val hourStr = (if (hour < 10) "0" else "") + hour
        val minuteStr = (if (minute < 10) "0" else "") + minute
        val secondStr = (if (second < 10) "0" else "") + second
        return if (hour > 0) {
            "$hourStr:$minuteStr:$secondStr"
        } else {
            "$minuteStr:$secondStr"
        }
    }


    private fun handleOperateButton(it: TripInfo, binding: TripListItemBinding) {
        // The operate button label is chosen by comparing the raw status value against each enum's
        // orderStatus field. Any status not listed hides the button.
        val orderStatus = it.orderStatus
        if (orderStatus == TripOrderStatus.CANCELED.orderStatus) {
            binding.btnOperate.visible()
            binding.btnOperate.text = R.string.another_order.res2String()
        } else if (orderStatus == TripOrderStatus.PENDING_CONFIRMATION.orderStatus) {
            binding.btnOperate.visible()
            binding.btnOperate.text = R.string.confirm_order.res2String()
        } else if (orderStatus == TripOrderStatus.COMPLETED.orderStatus) {
            binding.btnOperate.visible()
            binding.btnOperate.text = R.string.call_back.res2String()
        } else if (orderStatus == TripOrderStatus.PENDING_DEPOSIT.orderStatus ||
            orderStatus == TripOrderStatus.PENDING_SUPPLEMENTARY_PAYMENT.orderStatus
        ) {
            binding.btnOperate.visible()
            binding.btnOperate.text = R.string.go_pay.res2String()
        } else {
            binding.btnOperate.gone()
        }
        // The receipt, cancel and contact buttons each follow one TripOrderStatus predicate, so
        // their visibility is set on every bind.
        binding.btnGetReceipts.visibleOrGone(TripOrderStatus.isCompleted(it.orderStatus))
        binding.btnCancelOrder.visibleOrGone(TripOrderStatus.canCancelOrder(it.orderStatus))
        binding.btnContactService.visibleOrGone(TripOrderStatus.canCallService(it.orderStatus))
        // The message entry is first reset to hidden, then shown for statuses that allow
        // communication or are driving. The block below can override both it and the contact
        // button.
        binding.viewMessage.visibleOrGone(false)
        if (TripOrderStatus.isShowCommunication(it.orderStatus) || TripOrderStatus.isDriving(it.orderStatus)) {
            binding.viewMessage.visibleOrGone(true)
        }
        // Only for complete-and-supplement statuses, an effective driver message channel swaps the
        // contact-service button for the message entry. Without one, contact follows
        // canCallService again and messaging is hidden.
        if (TripOrderStatus.isCompleteAndSupple(it.orderStatus)) {
            val driverMsgVo = it.driverMsgVo
            if (driverMsgVo != null && driverMsgVo.sendMsgEffective) {
                binding.btnContactService.visibleOrGone(false)
                binding.viewMessage.visibleOrGone(true)
            } else {
                if (TripOrderStatus.canCallService(it.orderStatus)) {
                    binding.btnContactService.visibleOrGone(true)
                } else {
                    binding.btnContactService.visibleOrGone(false)
                }
                binding.viewMessage.visibleOrGone(false)
            }
        }
    }

    private fun handleOrderStatus(it: TripInfo, binding: TripListItemBinding) {
        // The raw status is mapped with realValuesOf, so the when branches compare enum constants
        // rather than raw values.
        val orderStatus = TripOrderStatus.realValuesOf(it.orderStatus)
        binding.tvOrderState.text = when (orderStatus) {
            TripOrderStatus.COMPLETED -> {
                // An amount that fails to parse counts as zero. compareTo is used rather than
                // equals because BigDecimal.equals depends on scale, and compareTo treats "0.00"
                // as zero. A refund of "5.00" therefore adds the refunded prefix before the
                // description.
                val refundAmountBigDecimal = it.refundAmount.toBigDecimalOrNull() ?: BigDecimal.ZERO
                "${
                    if (refundAmountBigDecimal.compareTo(BigDecimal.ZERO) > 0) {
                        "差额已退 "
                    } else {
                        ""
                    }
                }${orderStatus.description}"
            }

            TripOrderStatus.CANCELED -> {
                // The same parse-or-zero rule applies to payAmount. The span then highlights the
                // refunded-prepayment wording inside the built text.
                val payAmountBigDecimal = it.payAmount.toBigDecimalOrNull() ?: BigDecimal.ZERO
                "${
                    if (payAmountBigDecimal.compareTo(BigDecimal.ZERO) > 0) {
                        "预付款已退 "
                    } else {
                        ""
                    }
                }${orderStatus.description}".updateTextStyle(
                    TextSpanStyle(
                        text = "预付款已退",
                        fontColor = com.pridatro.lib.common.R.color.TWCS_004.res2Color()
                    )
                )
            }

            // The two payment-pending states show fixed text tinted with TWCS_002 instead of the
            // enum description.
            TripOrderStatus.PENDING_DEPOSIT -> "待付款".updateTextStyle(
                TextSpanStyle(
                    text = "待付款",
                    fontColor = com.pridatro.lib.common.R.color.TWCS_002.res2Color()
                )
            )

            TripOrderStatus.DRIVER_ARRIVED -> "待上车"
            TripOrderStatus.PENDING_SUPPLEMENTARY_PAYMENT -> "待补款".updateTextStyle(
                TextSpanStyle(
                    text = "待补款",
                    fontColor = com.pridatro.lib.common.R.color.TWCS_002.res2Color()
                )
            )

            else -> orderStatus.description
        }
        // This sets the base text color of the whole label. Canceled orders get TW_004 and every
        // other status gets TWCS_004.
        if (orderStatus == TripOrderStatus.CANCELED) {
            binding.tvOrderState.setTextColor(com.pridatro.lib.common.R.color.TW_004.res2Color())
        } else {
            binding.tvOrderState.setTextColor(com.pridatro.lib.common.R.color.TWCS_004.res2Color())
        }
    }


    private fun setCellBackground(binding: TripListItemBinding) {
        // The two top strips share the same corner calls and differ only in fill color.
        binding.vTopOneRadius.background = ShapeBuilder()
            .setColor(com.pridatro.lib.common.R.color.TWCS_004.res2Color())
            .setCornerRadius(
                0,
                8f.dp2px_f()
            )
            .setCornerRadius(
                1,
                8f.dp2px_f()
            )
            .build()
        binding.vTopTwoRadius.background = ShapeBuilder()
            .setColor(com.pridatro.lib.common.R.color.TW_006.res2Color())
            .setCornerRadius(
                0,
                8f.dp2px_f()
            )
            .setCornerRadius(
                1,
                8f.dp2px_f()
            )
            .build()
        binding.vPoint.background = ShapeBuilder()
            .setCornerRadius(255, 6f.dp2px_f())
            .setColor(com.pridatro.lib.common.R.color.TW_005.res2Color())
            .build()
        // The cell root gets a 1dp KJFG_001 stroke around a TW_006 fill.
        binding.root.background = ShapeBuilder()
            .setStroke(1f.dp2px(), com.pridatro.lib.common.R.color.KJFG_001.res2Color())
            .setColor(com.pridatro.lib.common.R.color.TW_006.res2Color())
            .setCornerRadius(255, 8f.dp2px_f())
            .build()
    }

    private fun setTripInfo(it: TripInfo, binding: TripListItemBinding) {
        binding.tvCarType.text = it.vehicleBrand
        // A positive payAmount shows orderId under trip_number. A zero, unparsable or empty amount
        // shows businessOrderId instead, with an empty string when it is null.
        binding.tvTripOrderNo.text = if ((it.payAmount.toBigDecimalOrNull()
                ?: BigDecimal.ZERO) > BigDecimal.ZERO
        ) {
            R.string.trip_number.res2String(it.orderId)
        } else {
            R.string.trip_order_order_number.res2String(it.businessOrderId ?: "")
        }
        binding.tvPlaceOrderTime.text = R.string.place_order_time.res2String(it.orderStartTime)
        binding.tripView.setTexts(it.startLocation, it.endLocation)
        val orderStatus = TripOrderStatus.realValuesOf(it.orderStatus)
        // The amount and the currency code are joined with no separator. The amount is hidden for
        // statuses that isCanceled accepts.
        binding.tvOrderAmount.text = it.orderAmount?.let { amount -> "$amount${it.currencyCode}" } ?: ""
        binding.tvOrderAmount.visibleOrGone(!TripOrderStatus.isCanceled(it.orderStatus))
        // The paid line is used for refunded or supplementary-payment orders, the repair line only for
        // supplementary-payment ones. For refunded orders, the paid line shows the returned amount.
        if (orderStatus == TripOrderStatus.REFUNDED || orderStatus == TripOrderStatus.PENDING_SUPPLEMENTARY_PAYMENT) {
            binding.tvPaidAmount.visible()
            binding.tvRepairAmount.visibleOrGone(orderStatus == TripOrderStatus.PENDING_SUPPLEMENTARY_PAYMENT)
            val spanUtils = SpanUtils()
            if (orderStatus == TripOrderStatus.PENDING_SUPPLEMENTARY_PAYMENT) {
                // The repair line is built separately, and its color call follows the repair
                // amount.
                binding.tvRepairAmount.text = SpanUtils()
                    .append(R.string.pending_repair.res2String())
                    .append(
                        it.getRepairAmount()
                    )
                    .setForegroundColor(
                        com.pridatro.lib.common.R.color.TWCS_002.res2Color()
                    ).create()
                spanUtils.append(R.string.paid.res2String())
                    .append(
                        it.getAmount()
                    )
            } else {
                spanUtils.append(R.string.returned.res2String())
                    .append(
                        it.getReturnedAmount()
                    )

            }
            // This color call comes after whichever amount was appended last, matching the pattern
            // used in bindTime.
            spanUtils.setForegroundColor(com.pridatro.lib.common.R.color.TWCS_002.res2Color())
            binding.tvPaidAmount.text = spanUtils.create()
        } else {
            // Both lines are hidden otherwise, so recycled cells do not keep amounts from another
            // order.
            binding.tvPaidAmount.gone()
            binding.tvRepairAmount.gone()
        }
        binding.viewMessage.setUnreadCount(it.unReadNum)
        // The lambda parameter is named _, so it inside refers to this TripInfo. The listener is
        // replaced on every bind, so a recycled cell opens the chat for its current order.
        binding.viewMessage.setOnClickListener { _ ->
            toCommunication(
                type = TripOrderStatus.getFromType(it.orderStatus),
                driverChatUrl = it.driverChatUrl,
                externalOrderId = it.externalOrderId,
                orderStatus = it.orderStatus.toString()
            )
        }

    }

    companion object {

        /**
         * Callers must pass this exact string as the payload for the time-only refresh path to
         * run.
         */
        const val UPDATE_TIME = "updateTime"
    }
}
