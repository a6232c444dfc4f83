/*
 * Shows a collapsible list of a trip order's identifiers and copies a number to the clipboard when
 * its row is tapped. refreshUI drives the whole flow. initAdapter builds the rows from a
 * TripOrderDetailInfo and submits them, and bindArrowListener makes the arrow and the title toggle
 * fareInfoExpand. updateFareExpand then applies that flag to the list's visibility and the arrow's
 * rotation. The flag starts false and is kept across refreshUI calls, so a refresh keeps the panel
 * open or closed as it was.
 */
package com.alretia.grab.module.trip.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alretia.grab.libcommon.utils.ClipboardUtils
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.ui.trip.order.TripOrderTracker2
import com.alretia.libbase.adapter.BaseQuickAdapter
import com.alretia.libbase.adapter.viewholder.ViewBindingHolder
import com.alretia.libbase.ext.shortToast
import com.alretia.libbase.ext.visibleOrGone
import trip.binding.OrderInfoBinding
import trip.binding.TripOrderInfoBinding
import androidx.constraintlayout.widget.ConstraintLayout
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

/**
 * 行程订单信息
 */
class TripOrderInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: TripOrderInfoBinding
    private val adapter = OrderInfoAdapter()
    private var fareInfoExpand: Boolean = false

    init {
        binding = TripOrderInfoBinding.inflate(LayoutInflater.from(context), /* parent = */ this)
    }

    private fun initAdapter(orderInfo: TripOrderDetailInfo) {
        // 点击条目复制单号
        adapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) ?: return@setOnItemClickListener
            ClipboardUtils.copyText(data.orderNo)
            shortToast(data.copyToast)
            // The tracker receives the enum's string code, for example "3" when the prepayment row
            // is tapped.
            TripOrderTracker2().clickCopyOrderNo(orderInfo, data.orderNoType.scene)
        }
        binding.rvOrderInfo.adapter = adapter
        val data = buildList {
            // The business order row is always the first row; a null id shows as an empty number.
            add(
                OrderInfoItem(
                    "订单单号",
                    OrderNoType.BUSINESS_ORDER_ID,
                    "订单单号已制至剪贴板",
                    orderInfo.businessOrderId.orEmpty()
                )
            )
            // The other rows appear only for non-null, non-empty ids, always in the order
            // external, prepayment, final.
            orderInfo.externalOrderId?.takeIf { it.isNotEmpty() }?.let {
                add(OrderInfoItem("行程单号", OrderNoType.EXTERNAL_ORDER_ID, "行程单号已复制至剪贴板", it))
            }
            orderInfo.preOrderId?.takeIf { it.isNotEmpty() }?.let {
                // 无补款交易号且非待支付时只显示"交易号"，否则显示"交易号 (预付款)"
                val isPaying: Boolean = TripOrderStatus.isPendingPayment(orderInfo.orderStatus)
                // Example: if preOrderId is "P1", finalOrderId is null and the status is not
                // pending payment, the label is plain "交易号". If a final payment id exists or
                // payment is pending, the label marks the number as the prepayment.
                val desc = if (orderInfo.finalOrderId.isNullOrEmpty() && isPaying.not()) {
                    "交易号"
                } else {
                    "交易号 (预付款)"
                }
                add(OrderInfoItem(desc, OrderNoType.PRE_ORDER_ID, "预付款交易号已复制至剪贴板", it))
            }
            orderInfo.finalOrderId?.takeIf { it.isNotEmpty() }?.let {
                add(OrderInfoItem("交易号 (补款)", OrderNoType.FINAL_ORDER_ID, "补款交易号已复制至剪贴板", it))
            }
        }
        // The submitted list replaces the previous rows on every refresh.
        adapter.submitList(data)
    }

    private fun bindArrowListener() {
        // Both the arrow and the title toggle the same flag.
        listOf(binding.ivArrow, binding.tvOrderInfo).forEach { view ->
            view.onSingleClick(object : OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    // The flag is flipped first, so updateFareExpand applies the new state.
                    fareInfoExpand = !fareInfoExpand
                    updateFareExpand()
                }
            })
        }
    }

    /**
     * 控制订单信息展开或收起
     */
    private fun updateFareExpand() {
        if (fareInfoExpand) {
            binding.rvOrderInfo.visibleOrGone(true)
            // The arrow animates from its current angle to 180 degrees when the panel opens and
            // back to 0 when it closes.
            binding.ivArrow.animate().rotation(180f).start()
        } else {
            binding.rvOrderInfo.visibleOrGone(false)
            binding.ivArrow.animate().rotation(0f).start()
        }
    }


    fun refreshUI(orderInfo: TripOrderDetailInfo) {
        initAdapter(orderInfo)
        bindArrowListener()
        // This applies the stored flag, so the first refresh shows the list collapsed.
        updateFareExpand()
    }

    //region Model
    data class OrderInfoItem(
        val orderNoDesc: String,
        val orderNoType: OrderNoType,
        val copyToast: String,
        val orderNo: String,
    )

    /**
     * Each scene code identifies which number was copied in the tracking event.
     */
    enum class OrderNoType(val scene: String) {
        BUSINESS_ORDER_ID("1"), EXTERNAL_ORDER_ID("2"), PRE_ORDER_ID("3"), FINAL_ORDER_ID("4")
    }
    //endregion

    //region Adapter
    class OrderInfoAdapter :
        BaseQuickAdapter<OrderInfoItem, ViewBindingHolder<OrderInfoBinding>>() {

        override fun onBindViewHolder(
            holder: ViewBindingHolder<OrderInfoBinding>,
            position: Int,
            item: OrderInfoItem?,
        ) {
            // A null item leaves the holder's previous text unchanged.
            val data = item ?: return
            holder.binding.tvOrderNoType.text = data.orderNoDesc
            holder.binding.tvOrderNo.text = data.orderNo
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int,
        ): ViewBindingHolder<OrderInfoBinding> {
            // attachToParent is false because the RecyclerView adds the row view itself.
            return ViewBindingHolder(
                OrderInfoBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        }
    }
    //endregion
}
