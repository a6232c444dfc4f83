/*
 * The chat entry of the in-progress panel: a message icon with an unread badge. A tap opens the
 * driver chat page when the order allows messages; the badge shows the count set through
 * setMessageNum or updateUnRead (the unread polling result).
 */
package com.alretia.grab.module.trip.presentation.views

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.data.model.UnReadResponse
import com.alretia.grab.module.trip.extands.mapToReportProperties
import com.alretia.grab.module.trip.extands.setMessageNum
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.libbase.util.ToastHelper
import com.alretia.modulemap.extands.toCommunication
import java.lang.ref.WeakReference
import trip.binding.CommunicationBinding

class CommunicationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        CommunicationBinding.inflate(LayoutInflater.from(context), this, true)

    // 使用弱引用保存Activity，防止内存泄漏
    private val activityRef: WeakReference<Activity>?

    // 存储订单详情数据
    private var tripOrderDetailInfo: TripOrderDetailInfo? = null

    init {
        // 获取并保存Activity引用
        val activity = findActivity(context)
        activityRef = if (activity != null) WeakReference(activity) else null

        setVisibility(View.VISIBLE)

        binding.root.setOnClickListener {

            val activity = activityRef?.get()
            val orderNO = tripOrderDetailInfo?.externalOrderId

            val sendable = tripOrderDetailInfo?.driverMsgVo?.sendMsgEffective == true

            if (orderNO.isNullOrEmpty() || activity == null) {
                ToastHelper.showShort("抱歉，打开聊天页面失败")
                return@setOnClickListener
            }
            if (sendable) {
                openCommunicationPage(activity)
            } else {
                ToastHelper.showShort("聊天功能暂不可用")
            }
        }
    }

    /**
     * 查找上下文中的Activity
     */
    private fun findActivity(context: Context): Activity? {
        var ctx = context
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 避免内存泄露
        activityRef?.clear()
        tripOrderDetailInfo = null
    }

    /**
     * 打开通信页面
     */
    fun openCommunicationPage(activity: Activity) {

        // 验证必要参数
        val chatUrl = tripOrderDetailInfo?.driverChatUrl
        if (chatUrl.isNullOrEmpty()) {
            ToastHelper.showShort("抱歉，打开聊天页面失败")
            return
        }

        val type = TripOrderStatus.getFromType(tripOrderDetailInfo?.orderStatus ?: 0)
        toCommunication(
            type, tripOrderDetailInfo?.driverChatUrl,
            tripOrderDetailInfo?.externalOrderId, tripOrderDetailInfo?.orderStatus?.toString()
        )

        tripOrderDetailInfo?.let {
            EventLogger.track(
                "X6010", "TripInProgressFragment",
                { it.mapToReportProperties(this) })
        }
    }

    /**
     * 设置订单详情数据
     */
    fun setData(tripOrderDetailInfo: TripOrderDetailInfo) {
        this.tripOrderDetailInfo = tripOrderDetailInfo
    }

    /**
     * 设置消息数量
     */
    fun setMessageNum(number: Int) {
        binding.tvMessageNum.setMessageNum(number)
    }

    /**
     * 更新未读消息数量 (轮询结果), 无结果时按 0 处理并隐藏角标
     */
    fun updateUnRead(unReadInfo: UnReadResponse?) {
        setMessageNum(unReadInfo?.unReadNum ?: 0)
    }
}
