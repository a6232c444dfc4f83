/*
 * Models prepaying a ride order as a state machine. Each state, from CanPay onward, carries the
 * CanPay it came from, so the order and prepay type move forward unchanged. Paying and PayFailure
 * loop on retries, and PayExport holds the purchase result. Cancel states branch off. Each
 * transition returns a new state object, which callers must store in place of the old one.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.alretia.grab.libcommon.bean.UnpaidPayInfo
import com.alretia.grab.module.trip.data.model.CreateOrderRideResponse
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.lib_network.data.AnnouncementInfo
import com.alretia.pay.data.hw.obtainPayOrderId
import component.biz.BizResult

/**
 * 订单预支付的状态
 */
sealed interface PrepayState {
    /**
     * Equality accepts any NoneState instance, and the constant hashCode keeps hashing consistent
     * with that.
     */
    object NoneState : PrepayState {
        override fun equals(other: Any?): Boolean {
            return this === other || other is NoneState
        }

        override fun hashCode(): Int {
            return -609334759
        }

        override fun toString(): String {
            return "None"
        }
    }

    /**
     * @param unpaidPay 欠款
     */
    data class CanPay(
        val order: CreateOrderRideResponse,
        val type: PrepayType,
        val unpaidPay: UnpaidPayInfo? = null
    ) : PrepayState {
        fun toPaying() = Paying(this)
        fun toOrderCanceling() = OrderCanceling(this)
    }

    data class Paying(val canPay: CanPay) : PrepayState {
        /**
         * Builds a fresh CanPay from the new order but keeps the type; unpaidPay falls back to its
         * null default.
         */
        fun toRepaying(order: CreateOrderRideResponse) = Paying(CanPay(order, canPay.type))
        fun toPayFailure(result: BizResult<Any>) = PayFailure(canPay, result)
        fun toPayExport(result: PurchaseResultInfo) = PayExport(canPay, result)
        fun toOrderCanceling() = OrderCanceling(canPay)
    }

    data class PayFailure(val canPay: CanPay, val payResult: BizResult<Any>) : PrepayState {
        fun toPaying() = Paying(canPay)
        fun toPayFailure(result: BizResult<Any>) = PayFailure(canPay, result)
        fun toPayExport(result: PurchaseResultInfo) = PayExport(canPay, result)
        fun toOrderCanceling() = OrderCanceling(canPay)
    }

    data class PayExport(
        val canPay: CanPay,
        val payResult: PurchaseResultInfo,
    ) : PrepayState {
        /**
         * 是否是补交行程单支付
         */
        val isSupplementOrder: Boolean by lazy {
            // True only when the purchase result yields an id that differs from the order's
            // payOrder id. For example, "A" against "B" gives true, and a missing id gives false.
            // It is computed once per instance.
            payResult.obtainPayOrderId()?.let {
                it != canPay.order.payOrder?.orderId
            } == true
        }

        /**
         * A supplement payment reports no business order id.
         */
        val businessOrderId: String?
            get() = if (isSupplementOrder) null else canPay.order.businessOrderId

        fun toPayExportSuccess(result: BizResult<TripOrderDetailInfo>) = PayExportSuccess(this,result)
        fun toPayExportFailure(result: BizResult<TripOrderDetailInfo>) = PayExportFailure(this,result)
        fun toEnd() = NoneState
    }

    data class PayExportSuccess(
        val payExport: PayExport,
        val result: BizResult<Any>
    ) : PrepayState

    data class PayExportFailure(
        val payExport: PayExport,
        val result: BizResult<Any>
    ) : PrepayState {
        /**
         * Rebuilds an equal PayExport from the same canPay and payResult, so a retry starts from
         * that state.
         */
        fun toPayExport() = PayExport(payExport.canPay,payExport.payResult)
    }

    data class OrderCanceling(val canPay: CanPay) : PrepayState {
        /**
         * The only way out of canceling here is the failure state.
         */
        fun toOrderCancelFailure(cancelResult: BizResult<Any>) = OrderCancelFailure(canPay, cancelResult)
    }

    data class OrderCancelFailure(val canPay: CanPay, val cancelResult: BizResult<Any>) : PrepayState {
        /**
         * After a failed cancel, payment or cancelling can be retried.
         */
        fun toPaying() = Paying(canPay)
        fun toOrderCanceling() = OrderCanceling(canPay)
    }

    /**
     * Carries no CanPay and defines no transitions.
     */
    data class SuspensionNotice(val data: AnnouncementInfo): PrepayState
}
