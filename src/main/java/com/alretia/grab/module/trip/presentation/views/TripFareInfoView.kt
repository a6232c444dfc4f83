/*
 * Shows an order's fare block, which can be collapsed or expanded. When collapsed it shows one
 * summary line. When expanded it shows a list of amount rows, plus a refund note when the order
 * has a refund. refreshUI fills the summary, the list adapter and the refund text from
 * TripOrderDetailInfo, then calls updateExpandState. isExpanded and currentRefundDesc are shared
 * between the data fill and the click toggle, so each path leaves the views consistent with the
 * other.
 */
package com.alretia.grab.module.trip.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.pridatro.lib.common.R
import com.alretia.grab.libcommon.utils.SpanUtils
import trip.binding.FareInfoBinding
import trip.binding.TripFareInfoBinding
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.libbase.adapter.BaseQuickAdapter
import com.alretia.libbase.adapter.viewholder.ViewBindingHolder
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.visibleOrGone
import java.math.BigDecimal
import os.android.spannable.TextSpanStyle
import os.android.spannable.updateTextStyle
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

/**
 * 订单详情 -> 里程费用信息 View
 */
class TripFareInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent inflates the layout straight into this ConstraintLayout, so no
     * separate addView call is needed.
     */
    private val binding: TripFareInfoBinding =
        TripFareInfoBinding.inflate(LayoutInflater.from(context), this)

    private val adapter = FareAdapter()
    /**
     * Starts collapsed. Only the arrow or fare-title click listener flips this flag.
     */
    private var isExpanded = false
    /**
     * Set by updateRefundDescription. updateExpandState reads it, so the note stays hidden
     * whenever there is no refund, even when the view is expanded.
     */
    private var currentRefundDesc: CharSequence? = null

    /**
     * Runs updateExpandState once so the initial visibility and arrow angle match the collapsed
     * state before any data arrives.
     */
    init {
        binding.rvFareInfo.adapter = adapter
        bindArrowListener()
        updateExpandState()
    }

    // 箭头点击
    private fun bindArrowListener() {
        // The arrow and the fare title toggle the same state, so a tap on either one expands or
        // collapses the block.
        listOf(
            binding.ivArrow,
            binding.tvTripFare
        ).forEach { view ->
            view.onSingleClick(object : OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    isExpanded = !isExpanded
                    updateExpandState()
                }
            })
        }
    }

    /**
     * Sets the arrow to 0° when collapsed and 180° when expanded. The summary line and the detail
     * list are mutually exclusive: exactly one is visible at a time.
     */
    private fun updateExpandState() {
        // 箭头旋转
        binding.ivArrow.animate()
            .rotation(if (isExpanded) 180f else 0f)
            .start()

        // 明细列表
        binding.tvShowFare.visibleOrGone(!isExpanded)
        binding.rvFareInfo.visibleOrGone(isExpanded)
        // 退款描述
        binding.tvDescRefund.visibleOrGone(isExpanded && currentRefundDesc != null)
    }

    // -------------------------------- 行程费用明细 Adapter --------------------------------
    class FareAdapter : BaseQuickAdapter<FareItemData, ViewBindingHolder<FareInfoBinding>>() {
        override fun onBindViewHolder(
            holder: ViewBindingHolder<FareInfoBinding>,
            position: Int,
            item: FareItemData?
        ) {
            // A null item returns early without binding, so the holder keeps whatever text it
            // showed before.
            val data = item ?: return
            holder.binding.tvAmountType.setText(data.amountType)
            holder.binding.tvAmountType.setTextColor(data.amountTypeColor)
            // Builds one spanned string: first the symbol, with its own color and a 12 size, then
            // the amount, with its own color and bold.
            holder.binding.tvAmount.setText(
                SpanUtils()
                    .append(data.amountSymbol)
                    .setForegroundColor(data.amountSymbolColor)
                    .setFontSize(12, true)
                    .append(data.amount)
                    .setForegroundColor(data.amountColor)
                    // 金额文字加粗
                    .setBold()
                    .create()
            )
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): ViewBindingHolder<FareInfoBinding> {
            return ViewBindingHolder(FareInfoBinding.inflate(LayoutInflater.from(context), parent, false))
        }
    }

    // 金额明细
    data class FareItemData(
        val amountType: String,     // 金额类型
        val amountSymbol: String,   // 金额符号
        val amount: String,         // 金额
        val amountTypeColor: Int = res2Color(R.color.TW_004),  // 类型字体颜色
        val amountSymbolColor: Int = res2Color(R.color.TW_004), // 金额符号颜色
        val amountColor: Int = res2Color(R.color.TWCS_004)      // 金额数字颜色
    )

    /**
     * 填充数据
     */
    fun refreshUI(orderInfo: TripOrderDetailInfo) {
        /**
         * updateRefundDescription must run before updateExpandState, because the note's visibility
         * is read from currentRefundDesc.
         */
        updateFareSummary(orderInfo)   // 先更新处理金额
        updateFareDetailsList(orderInfo)
        updateRefundDescription(orderInfo)

        updateExpandState()
    }

    // 费用列表
    private fun updateFareDetailsList(orderInfo: TripOrderDetailInfo) {
        // When this is null, the list built below is empty, so submitting it clears any rows shown
        // earlier.
        val amountInfo = orderInfo.orderAmountInfor
        val isPaying = TripOrderStatus.isPendingPayment(orderInfo.orderStatus)
        // 如果退款金额 null值 设置为0
        val refund = amountInfo?.refundAmount ?: BigDecimal.ZERO

        // Rows always come in this order: order amount, paid, then an optional refund row, then an
        // optional supplement row.
        val fareList = buildList {
            if (amountInfo != null) {
                add(
                    element = FareItemData(
                        amountType = "订单金额",
                        amountSymbol = amountInfo.orderAmountSymbol,
                        amount = amountInfo.orderAmount.toString()
                    )
                )
                // 直接显示 已支付：金额
                add(
                    element = FareItemData(
                        amountType = "已支付",
                        amountSymbol = amountInfo.payAmountSymbol,
                        amount = amountInfo.payAmount.toString()
                    )
                )
                // 有退款时显示 已退款：金额
                if (refund > BigDecimal.ZERO) {
                    // Kotlin's > on BigDecimal uses compareTo, so a refund of 0.00 counts as zero
                    // and no row is added. A refund of 5.00 adds the row "5.00".
                    add(
                        element = FareItemData(
                            amountType = "已退款",
                            amountSymbol = amountInfo.refundAmountSymbol,
                            amount = refund.toString()
                        )
                    )
                }
                val supplementAmount = amountInfo.supplementAmount
                // While payment is pending, the pending-supplement row is always added in TWCS_002
                // for all three colors, even when the amount is 0.
                if (isPaying) {
                    val color = res2Color(R.color.TWCS_002)
                    add(
                        element = FareItemData(
                            amountType = "待补款",
                            amountSymbol = amountInfo.supplementAmountSymbol,
                            amount = supplementAmount.toString(),
                            amountTypeColor = color,
                            amountSymbolColor = color,
                            amountColor = color
                        )
                    )
                }
                // 非待支付状态且有补款，显示 已补款：金额
                else if (supplementAmount > BigDecimal.ZERO) {
                    // Outside pending payment, the supplement row appears only for a positive
                    // amount. For example, supplement 0 adds nothing, while 8.00 adds "已补款" with
                    // 8.00.
                    add(
                        element = FareItemData(
                            amountType = "已补款",
                            amountSymbol = amountInfo.supplementAmountSymbol,
                            amount = supplementAmount.toString()
                        )
                    )
                }
            }
        }
        // Replaces the adapter's whole list on every refresh.
        adapter.submitList(fareList)
    }

    /**
     * 费用明细未展开时，显示的金额
     */
    private fun updateFareSummary(orderInfo: TripOrderDetailInfo) {
        val amountInfo = orderInfo.orderAmountInfor
        val isPaying = TripOrderStatus.isPendingPayment(orderInfo.orderStatus)
        // Cancellation only changes the summary when combined with a positive refund. A cancelled
        // order with no refund falls through to the paid branch.
        val isCancel = TripOrderStatus.isCanceled(orderInfo.orderStatus)
        val refund = amountInfo?.refundAmount ?: BigDecimal.ZERO
        val isRefund = refund > BigDecimal.ZERO

        // 设置金额类型和颜色
        val (amountType, color) = when {
            // 1. 待补款状态【最高优先级】：只显示待补款
            isPaying -> {
                // With null amount info, the summary falls back to an empty symbol and
                // BigDecimal.ZERO, so it reads "待补款0".
                val supplement = amountInfo?.supplementAmount ?: BigDecimal.ZERO
                val supplementText = supplement.toString()
                val symbol = amountInfo?.supplementAmountSymbol ?: ""
                // 动态构建 文本
                SpanUtils()
                    .append("待补款")
                    .append(symbol)
                    .append(supplementText)
                    // 字号大一点
                    .setFontSize(20, true)
                    .setBold()
                    .create() to res2Color(R.color.TWCS_002)
            }

            // 2. 订单取消 + 有退款：只显示 已退款；
            isRefund && isCancel -> {
                // Reached only when the order is not pending payment. For example, a cancelled
                // order with refund 30.00 shows "已退款" + symbol + "30.00" in TWCS_004.
                val refundText = refund.toString()
                val symbol = amountInfo?.refundAmountSymbol ?: ""
                SpanUtils()
                    .append("已退款")
                    .append(symbol)
                    .append(refundText)
                    // 金额是粗体
                    .setBold()
                    // 字号大一点
                    .setFontSize(20, true)
                    .create() to res2Color(R.color.TWCS_004)
            }

            // 3. 其他所有状态（含订单取消但无退款的特殊情况）：默认显示 已支付
            else -> {
                // Covers every remaining case, including null amount info. With null info the
                // summary reads "已支付0", with no symbol.
                val paid = amountInfo?.payAmount ?: BigDecimal.ZERO
                val paidText = paid.toString()
                val symbol = amountInfo?.payAmountSymbol ?: ""
                SpanUtils()
                    .append("已支付")
                    .append(symbol)
                    .append(paidText)
                    // 金额是粗体
                    .setBold()
                    // 字号大一点
                    .setFontSize(20, true)
                    .create() to res2Color(R.color.TWCS_004)
            }
        }

        // 统一设置文案和颜色
        binding.tvShowFare.setText(amountType)
        // The color is set on the whole TextView, while the spans add only size and bold. This
        // keeps label, symbol and amount in one color, TWCS_002 for pending and TWCS_004
        // otherwise.
        binding.tvShowFare.setTextColor(color)
    }


    /**
     * 已退款： 文本处理
     */
    private fun updateRefundDescription(orderInfo: TripOrderDetailInfo) {
        val amountInfo = orderInfo.orderAmountInfor
        val refund = amountInfo?.refundAmount ?: BigDecimal.ZERO
        // 1. 退款描述统一处理
        val desc = when {
            // 有退款 才有退款描述
            refund > BigDecimal.ZERO -> {
                // The note's text is fixed. Only the "1个工作日" substring is recolored, to TWCS_004.
                val content = "※ 应退金额将会在1个工作日内原路退回"
                val targetText = "1个工作日"
                val spannableStr = content.updateTextStyle(
                    TextSpanStyle(
                        text = targetText,
                        fontColor = res2Color(R.color.TWCS_004)
                    )
                )
                spannableStr
            }

            else -> null

        }
        // Stored, not just displayed, so that later expand toggles can decide whether to show the
        // note. With no refund, this becomes null and setText(null) clears the old note.
        currentRefundDesc = desc
        binding.tvDescRefund.setText(desc)
    }

}
