/*
 * Models the supplement payment flow as a sealed set of immutable states, each of which offers
 * only the transition methods allowed from it. The usual path runs from None to CanPay and Paying,
 * then to PaySuccess or PayFailure, then to ExportPaid, and ends in ExportPaidSuccess, which
 * returns to None. Every later state carries the original CanPay, so the ride order stays
 * reachable. The failure states keep routes back to Paying or PaySuccess.
 */
package com.alretia.grab.module.trip.ui.trip.order.detail

import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.alretia.grab.module.trip.data.model.CreateOrderRideResponse
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.pay.data.hw.obtainPayOrderId
import com.alretia.pay.data.hw.toJson
import component.biz.BizResult

sealed interface SupplementPayState{
    object None : SupplementPayState{
        override fun toString(): String = "None"
    }
    data class CanPay(val order: CreateOrderRideResponse):SupplementPayState{
        /**
         * Starts a payment attempt; Paying holds this instance so every later state still sees the
         * same order.
         */
        fun toPaying() = Paying(this)
        override fun toString(): String {
            return "CanPay(order=$order)"
        }
    }
    data class Paying(val canPay: CanPay):SupplementPayState{
        fun toPaySuccess(payResult: PurchaseResultInfo): PaySuccess {
            return PaySuccess(
                canPay = this.canPay,
                payResult = payResult
            )
        }

        fun toPayFailure(result: BizResult<*>):PayFailure{
            return PayFailure(
                canPay = this.canPay,
                result = result
            )
        }
    }
    data class PaySuccess(val canPay: CanPay, val payResult: PurchaseResultInfo) : SupplementPayState {
        // The payment belongs to a supplement order when its order id differs from the ride's pay order
        val isSupplementOrder by lazy {
            val payInfoOrderId = payResult.obtainPayOrderId()
            // If the ride has no payOrder, any non-null purchase order id counts as a supplement
            // payment.
            payInfoOrderId != null && payInfoOrderId != canPay.order.payOrder?.orderId
        }

        /**
         * Returns the ride's business order id only when the ride's own pay order was paid;
         * supplement payments yield null.
         */
        fun getBusinessOrderId(): String? {
            return if (isSupplementOrder) null else canPay.order.businessOrderId
        }

        fun toExportPaid(): ExportPaid {
            return ExportPaid(this)
        }

        override fun toString(): String {
            return "{\"canPay\":\"$canPay\",\"payResult\":\"${payResult.toJson()}\"}"
        }
    }

    /**
     * Keeps the CanPay, so the same order can move back to Paying or be replaced by a newer
     * failure or a success.
     */
    data class PayFailure(val canPay: CanPay, val result: BizResult<*>) : SupplementPayState {
        fun toPayFailure(result: BizResult<*>):PayFailure{
            return PayFailure(
                canPay = this.canPay,
                result = result
            )
        }

        fun toPaySuccess(payResult: PurchaseResultInfo): PaySuccess {
            return PaySuccess(
                canPay = this.canPay,
                payResult = payResult
            )
        }

        fun toPaying():Paying{
            return Paying(
                canPay = this.canPay
            )
        }
    }

    data class ExportPaid(val paySuccess: PaySuccess) : SupplementPayState {
        fun toExportPaidSuccess(orderDetail: TripOrderDetailInfo):ExportPaidSuccess{
            return ExportPaidSuccess(
                paySuccess = paySuccess,
                orderDetail = orderDetail
            )
        }

        fun toExportPaidFailure(result: BizResult<*>):ExportPaidFailure{
            return ExportPaidFailure(
                paySuccess = paySuccess,
                exportResult = result
            )
        }
    }

    data class ExportPaidFailure(
        val paySuccess: PaySuccess,
        val exportResult: BizResult<*>
    ) : SupplementPayState {
        /**
         * Drops the failed export and returns to PaySuccess, built from the original CanPay and
         * the given purchase result.
         */
        fun toPaySuccess(payResult: PurchaseResultInfo): PaySuccess {
            return PaySuccess(
                canPay = this.paySuccess.canPay,
                payResult = payResult
            )
        }
    }

    data class ExportPaidSuccess(
        val paySuccess: PaySuccess,
        val orderDetail: TripOrderDetailInfo
    ) : SupplementPayState {
        /**
         * Ends the flow by returning to None; the order detail and payment result are not carried
         * over.
         */
        fun toEnd() = None
    }
}
