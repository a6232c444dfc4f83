/*
 * Builds the order-payment dialogs for the trip flow. Each public method passes fixed Chinese
 * titles, messages and button labels to DialogHelper under a fragment tag. Its button handlers log
 * the choice through LogUtil and then run the caller's callback. The two payment-failure dialogs
 * share payFailureText, which builds the message with tappable phrases whose link callbacks lead
 * to navToFAQ and goContactUs. Those helpers find the screen through
 * ActivityTracker.getCurrentActivity() rather than a passed-in context, so a tap does nothing when no
 * activity is tracked.
 */
package com.alretia.grab.module.trip.ui.trip.order

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.dialog.ConfigDialogFragment
import com.pridatro.lib.common.R
import com.alretia.grab.libcommon.web.GrabWebActivity
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.util.ActivityTracker
import com.alretia.libbase.util.LogUtil
import os.android.spannable.LinkCallback
import os.android.spannable.TextSpanStyle
import os.android.spannable.updateTextStyle
import xml.ui.dialog.CenterDialogFragment
import xml.ui.dialog.DialogHelper

object OrderPayDialog {
    /**
     * Log tag shared by every button handler below, so all choices made in these dialogs can be
     * filtered together.
     */
    const val TAG = "OrderPayDialog"

    /**
     * @param reason 错误原因
     * @param onCancelOrder 取消订单的回调
     * @param onPayOrder 重新支付的回调
     */
    fun showOrderCancelFailure(
        fragmentManager: FragmentManager,
        reason: String,
        onCancelOrder: () -> Unit,
        onPayOrder: () -> Unit
    ): CenterDialogFragment {
        // The left button repays and the right button cancels; each handler runs the caller's
        // callback before dismissing the dialog.
        return DialogHelper.showConfirm(
            fragmentManager,
            "orderCancelFailure",
            content = "原因：$reason",
            title = "订单取消失败",
            leftBtnText = "重新支付",
            rightBtnText = "取消订单",
            onClickLeftBtn = { dialog, _ ->
                LogUtil.d(TAG, "用户点击-重新支付", show = true)
                onPayOrder()
                dialog.dismiss()
            },
            onClickRightBtn = { dialog, _ ->
                LogUtil.d(TAG, "用户点击-取消订单", show = true)
                onCancelOrder()
                dialog.dismiss()
            }
        )
    }

    /**
     * 支付失败弹窗
     * @param faqUrl 问题指南跳转链接
     * @param reason 失败原因
     * @param onCancel 取消订单的回调
     * @param onPayOrder 重新支付的回调
     */
    fun showPayFailure(
        fragmentManager: FragmentManager,
        faqUrl: String?,
        reason: String,
        onCancel: () -> Unit,
        onPayOrder: () -> Unit
    ): CenterDialogFragment {
        // Button order is the reverse of showOrderCancelFailure: cancel is on the left here. The
        // cancel handler dismisses before it calls onCancel, while the repay handler calls
        // onPayOrder first and dismisses afterwards.
        return DialogHelper.showConfirm(
            fragmentManager,
            "payFailure",
            content = payFailureText(reason, faqUrl),
            title = "对不起支付失败了",
            leftBtnText = "取消订单",
            rightBtnText = "重新支付",
            onClickLeftBtn = { dialog, _ ->
                LogUtil.d(TAG, "用户点击-取消订单", show = true)
                dialog.dismiss()
                onCancel()
            },
            onClickRightBtn = { dialog, _ ->
                LogUtil.d(TAG, "用户点击-重新支付", show = true)
                onPayOrder()
                dialog.dismiss()
            }
        )
    }

    /**
     * 补款支付失败弹窗
     * @param faqUrl 问题指南跳转链接
     * @param reason 失败原因
     * @param onPayOrder 重新支付的回调
     * @param onQueryPayResult 再次查询的回调
     */
    fun showSupplementPayFailure(
        fragmentManager: FragmentManager,
        faqUrl: String?,
        reason: String,
        onPayOrder: () -> Unit,
        onQueryPayResult: () -> Unit
    ): CenterDialogFragment {
        // Uses the same "payFailure" tag as showPayFailure, so both dialogs register under one
        // fragment tag. The right button asks for the payment result again instead of cancelling
        // the order.
        return DialogHelper.showConfirm(
            fragmentManager,
            "payFailure",
            content = payFailureText(reason, faqUrl),
            title = "对不起支付失败了",
            leftBtnText = "重新支付",
            rightBtnText = "再次查询",
            onClickLeftBtn = { dialog, _ ->
                LogUtil.d(TAG, "用户点击-重新支付", show = true)
                onPayOrder()
                dialog.dismiss()
            },
            onClickRightBtn = { dialog, _ ->
                LogUtil.d(TAG, "用户点击-再次查询", show = true)
                onQueryPayResult()
                dialog.dismiss()
            }
        )
    }

    /**
     * 有未支付订单弹窗
     * @param onCancelOrder 取消订单的回调
     * @param onPayOrder 重新支付的回调
     */
    fun showUnpayOrder(
        fragmentManager: FragmentManager,
        onCancelOrder: () -> Unit,
        onPayOrder: () -> Unit
    ): ConfigDialogFragment<*> {
        // Returns the wider ConfigDialogFragment<*> type, passes no title and aligns the message
        // to the start with Gravity.START.
        return DialogHelper.showConfirm(
            fragmentManager,
            "unpayOrder",
            content = "您有一笔订单未支付，是否继续支付？",
            gravity = Gravity.START,
            leftBtnText = "取消订单",
            rightBtnText = "重新支付",
            onClickLeftBtn = { dialog, _ ->
                LogUtil.d(TAG, "用户选择-取消订单", show = true)
                onCancelOrder()
                dialog.dismiss()
            },
            onClickRightBtn = { dialog, _ ->
                LogUtil.d(TAG, "用户选择-重新支付", show = true)
                onPayOrder()
                dialog.dismiss()
            }
        )
    }

    /**
     * 支付结果获取失败弹窗
     * @param onExportPay 再试一试的回调
     */
    fun showPaidExportFailure(
        fragmentManager: FragmentManager,
        onExportPay: () -> Unit
    ): CenterDialogFragment {
        // The left handler only opens the feedback route through goContactUs and leaves the dialog
        // showing; only the retry button dismisses it.
        return DialogHelper.showConfirm(
            fragmentManager,
            "paidExportFailure",
            content = "支付结果获取失败",
            leftBtnText = "联系我们",
            rightBtnText = "再试一试",
            onClickLeftBtn = { _, _ ->
                LogUtil.d(TAG, "用户点击联系我们", show = true)
                goContactUs()
            },
            onClickRightBtn = { dialog, _ ->
                LogUtil.d(TAG, "用户点击再试一试", show = true)
                onExportPay()
                dialog.dismiss()
            }
        )
    }

    /**
     * 获取华为支付iap不支持国家弹窗
     * @param onConfirm 确认回调
     */
    fun showNotSupportForIapCountry(
        fragmentManager: FragmentManager,
        onConfirm: () -> Unit
    ): CenterDialogFragment {
        val message =
            "若要使用，请前往\"华为应用市场\">\"我的\">\"设置\">\"国家/地区\"更改设置为中国，方可正常使用打车服务。"
        // Single-button tips dialog: the confirm handler runs onConfirm and then dismisses.
        return DialogHelper.showTips(
            fragmentManager,
            "NotSupportForIapCountry",
            content = message,
            onClickRightBtn = { dialog, _ ->
                LogUtil.d(TAG, "用户点击我知道了", show = true)
                onConfirm()
                dialog.dismiss()
            }
        )
    }

    /**
     * 获取华为支付iap商品不支持弹窗
     * @param onConfirm 确认回调
     */
    fun showNotSupportForProduct(
        fragmentManager: FragmentManager,
        onConfirm: () -> Unit
    ): CenterDialogFragment {
        // Same text as showNotSupportForIapCountry; the two dialogs differ only in their fragment
        // tag.
        val message =
            "若要使用，请前往\"华为应用市场\">\"我的\">\"设置\">\"国家/地区\"更改设置为中国，方可正常使用打车服务。"
        return DialogHelper.showTips(
            fragmentManager,
            "notSupportForProduct",
            content = message,
            onClickRightBtn = { dialog, _ ->
                LogUtil.d(TAG, "用户点击我知道了", show = true)
                onConfirm()
                dialog.dismiss()
            }
        )
    }

    /**
     * Builds the styled message for both payment-failure dialogs. Example: with reason "X" and a
     * null faqUrl, the text is "X\n请尝试以下操作，如果还无法解决您的问题，请联系我们解决，我们会尽快为您处理". With a non-empty
     * faqUrl, the middle part becomes "请查看问题指南，或者联系我们解决".
     */
    private fun payFailureText(reason: String, faqUrl: String?): CharSequence {
        val subMessage = StringBuilder()
        subMessage.append("请")
        // The FAQ phrase is added only when a link exists, so the 问题指南 span below has matching
        // text only in that case.
        if (!faqUrl.isNullOrEmpty()) {
            subMessage.append("查看问题指南，或者")
        }
        subMessage.append("联系我们解决")
        val message =
            "$reason\n请尝试以下操作，如果还无法解决您的问题，${subMessage}，我们会尽快为您处理"
        // Colours the 问题指南 phrase with TWCS_004 and makes a tap open the FAQ link through
        // FaqLinkCallback.
        var text = message.updateTextStyle(
            TextSpanStyle(
                text = "问题指南",
                fontColor = res2Color(R.color.TWCS_004),
                link = FaqLinkCallback(faqUrl)
            )
        )
        // This second pass takes the already styled text together with the plain message and adds
        // the 联系我们 span, so the returned text carries both links.
        text = text.updateTextStyle(
            message,
            TextSpanStyle(
                text = "联系我们",
                fontColor = res2Color(R.color.TWCS_004),
                link = ContactUsLinkCallback()
            )
        )
        return text
    }

    /**
     * Link handler for the FAQ phrase. It holds faqUrl so a later tap can open it; its textView
     * getter always returns null.
     */
    private class FaqLinkCallback(private val faqUrl: String?) : LinkCallback {
        override fun getTextView(): TextView? = null

        override fun onClick(view: View) {
            navToFAQ(faqUrl)
        }
    }

    /**
     * Link handler for the contact phrase. It keeps no state because goContactUs looks up the
     * current activity itself.
     */
    private class ContactUsLinkCallback : LinkCallback {
        override fun getTextView(): TextView? = null

        override fun onClick(view: View) {
            goContactUs()
        }
    }

    /**
     * Returns without doing anything when the URL is null or empty, or when no activity is
     * tracked. Otherwise it opens the link in GrabWebActivity.
     */
    private fun navToFAQ(faqUrl: String?) {
        if (faqUrl.isNullOrEmpty()) {
            return
        }
        val activity = ActivityTracker.getCurrentActivity() ?: return
        GrabWebActivity.navTo(activity, faqUrl)
    }

    /**
     * Navigates to the "/user/feedback" route from the current activity and does nothing if none
     * is tracked. Both the contact span and the contact button of showPaidExportFailure use it.
     */
    private fun goContactUs() {
        val activity = ActivityTracker.getCurrentActivity() ?: return
        RouterManager.navigate(activity, "/user/feedback")
    }
}
