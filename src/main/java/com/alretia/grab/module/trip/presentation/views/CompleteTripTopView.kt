/*
 * Shows a trip's follow-up actions (get receipt, customer service, trip again, callback) and a
 * message button with a count. Construction builds the outlined backgrounds, attaches single-click
 * handlers and sizes the three bottom buttons. The handlers look up the listener set only when
 * tapped, so setOnActionListeners may be called at any time after construction. refreshUI sets
 * visibility from the order status and driver message flag, while updateMessageCount forces the
 * message button visible; a later refreshUI can hide it again.
 */
package com.alretia.grab.module.trip.presentation.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.pridatro.lib.common.R
import com.alretia.grab.libcommon.utils.HtmlTextUtils
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.extands.setMessageNum
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.visibleOrGone
import com.alretia.libbase.ext.widthAndHeight
import trip.binding.CompleteTripTopBinding
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

class CompleteTripTopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated layout directly to this view.
     */
    private val binding = CompleteTripTopBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Every callback defaults to a no-op, so a caller only sets the ones it needs.
     */
    data class ActionListeners(
        var onGetReceipt: () -> Unit = {},
        var onCustomerService: () -> Unit = {},
        var onTripAgain: () -> Unit = {},
        var onCallback: () -> Unit = {},
        var onMessage: () -> Unit = {}
    )

    /**
     * Stays null until setOnActionListeners runs, and the handlers use safe calls, so taps before
     * then do nothing.
     */
    private var listeners: ActionListeners? = null

    init {
        initBackgrounds()
        initListeners()
        updateOperateButtonsWidth()
    }

    private fun buildBackgroundDrawable(): GradientDrawable {
        return ShapeBuilder()
            .setStroke(1f.dp2px(), R.color.KJMB_001_10.res2Color())
            .setColor(Color.TRANSPARENT)
            .setCornerRadius(255, 8f.dp2px_f())
            .build()
    }

    private fun initBackgrounds() = binding.run {
        // A single drawable keeps one set of bounds, so the other views get their own copies from
        // constantState; if constantState were null, those two views would get no background.
        val drawable = buildBackgroundDrawable()
        clMessage.background = drawable
        tvGetReceipt.background = drawable.constantState?.newDrawable()
        tvCustomerService.background = drawable.constantState?.newDrawable()
        // Filled with no stroke and a smaller corner radius than the outlined buttons.
        anchorView.background = ShapeBuilder()
            .setCornerRadius(255, 4f.dp2px_f())
            .setColor(R.color.TW_005.res2Color())
            .build()
    }

    private fun initListeners() = binding.run {
        tvCallback.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                listeners?.onCallback?.invoke()
            }
        })

        tvTripAgain.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                listeners?.onTripAgain?.invoke()
            }
        })

        tvGetReceipt.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                listeners?.onGetReceipt?.invoke()
            }
        })

        tvCustomerService.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                listeners?.onCustomerService?.invoke()
            }
        })

        clMessage.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                listeners?.onMessage?.invoke()
            }
        })
    }

    /**
     * 按屏幕宽度平分操作按钮的宽度
     */
    private fun updateOperateButtonsWidth() = binding.run {
        // The width comes from the screen width, not this view's width, so the layout is assumed
        // to span the screen minus 32dp of total margin.
        val operateButtonViews = listOf(tvGetReceipt, tvCustomerService, clMessage)
        val viewCount = operateButtonViews.size
        val margin = 32f.dp2px()
        val gap = 8f.dp2px()
        // Example: a 1080px screen at 3px per dp gives margin 96 and gap 24, so (1080 - 96 - 48) /
        // 3 = 312px per button.
        val width = (resources.displayMetrics.widthPixels - margin - gap * (viewCount - 1)) / viewCount
        operateButtonViews.forEach {
            it.widthAndHeight(width, 32f.dp2px())
        }
    }

    fun refreshUI(orderInfo: TripOrderDetailInfo) = binding.run {
        val isCompleted = TripOrderStatus.isCompleted(orderInfo.orderStatus)
        // tvCustomerService is not in this list, so refreshUI never changes its visibility.
        listOf(tvTripAgain, tvCallback, tvGetReceipt).forEach {
            it.visibleOrGone(isCompleted)
        }
        // Only a true sendMsgDisplay shows the button; a null driverMsgVo or a null flag hides it.
        clMessage.visibleOrGone(orderInfo.driverMsgVo?.sendMsgDisplay == true)
        // A missing describeInfor or detailTxt yields empty text rather than keeping the old
        // subtitle.
        tvSubTitle.text = HtmlTextUtils.parseScopeColoredText(orderInfo.describeInfor?.detailTxt ?: "")
    }

    fun setOnActionListeners(block: ActionListeners.() -> Unit) {
        // A fresh set is built on every call, so any callback not set in the block goes back to a
        // no-op and replaces the previous one.
        val actionListeners = ActionListeners()
        block.invoke(actionListeners)
        listeners = actionListeners
    }

    /**
     * 更新消息数量
     *
     * @param messageCount 消息数量
     */
    fun updateMessageCount(messageCount: Int) = binding.run {
        // Shows the button whatever sendMsgDisplay said in the last refreshUI.
        clMessage.visibleOrGone(true)
        tvMessageNum.setMessageNum(messageCount)
    }
}
