/*
 * Maps integer order status codes to enum constants and answers grouped yes-or-no questions about
 * them. Every predicate first resolves the raw code through realValuesOf. A code with no matching
 * constant becomes DEFAULT, which belongs to none of the groups, so each predicate returns false
 * for it. getFromType alone compares raw integers instead, sending anything unmatched to the
 * ride-completed communication source. The companion holds no state, so its functions can be
 * called in any order.
 */
package com.alretia.grab.module.trip.data.model

import com.alretia.grab.libcommon.bean.CommunicationFromType

/**
 * 行程订单状态
 * orderStatus:订单状态 -1：默认,0:待付定金,1:司机呼叫中,2:司机正在赶来,3:司机已抵达,
 * 4:行程进行中,5:待补款,6:待确认,7:已完成,8:已取消,9:售后中,10:退款中,11:取消退款,12:已退款
 *
 */
enum class TripOrderStatus(val orderStatus: Int, val description: String) {
    /**
     * Fallback constant for null or unmatched codes; no predicate set includes it.
     */
    DEFAULT(-1, "默认"),
    PENDING_DEPOSIT(0, "待付定金"),
    CAR_CALLING(1, "司机呼叫中"),
    WAITING_FOR_BOARDING(2, "司机正在赶来"),
    DRIVER_ARRIVED(3, "司机已抵达"),
    DRIVER_ING(4, "行程进行中"),
    PENDING_SUPPLEMENTARY_PAYMENT(5, "待补款"),
    PENDING_CONFIRMATION(6, "待确认"),
    COMPLETED(7, "已完成"),
    CANCELED(8, "已取消"),
    AFTER_SALES(9, "售后中"),
    REFUNDING(10, "退款中"),
    CANCEL_REFUND(11, "取消退款"),
    REFUNDED(12, "已退款");

    companion object {

        /**
         * Linear search over values(), which builds a new array on each call; null or an unknown
         * code such as 99 returns DEFAULT rather than throwing.
         */
        fun realValuesOf(status: Int?): TripOrderStatus {
            return values().find { it.orderStatus == status } ?: DEFAULT
        }

        /**
         * 是否显示沟通弹框
         */
        fun isShowCommunication(status: Int): Boolean {
            val realStatus = realValuesOf(status)
            return realStatus in arrayOf(WAITING_FOR_BOARDING, DRIVER_ARRIVED)
        }

        /**
         * 是否行程结束
         */
        fun isTripEnd(status: Int): Boolean {
            val realStatus = realValuesOf(status)
            // Includes PENDING_SUPPLEMENTARY_PAYMENT, so an order awaiting extra payment counts as
            // ended; the set is identical to needToStopLoop's.
            return realStatus in arrayOf(CANCELED, COMPLETED, PENDING_SUPPLEMENTARY_PAYMENT, REFUNDED)
        }

        /**
         * 是否为司机正在赶来状态
         */
        fun isWaitingForBoarding(status: Int): Boolean {
            val realStatus = realValuesOf(status)
            return realStatus in arrayOf(WAITING_FOR_BOARDING)
        }

        /**
         * 判断是否可取消订单
         */
        fun canCancelOrder(status: Int): Boolean {
            val realStatus = realValuesOf(status)
            // Covers codes 0 to 3; once the trip reaches DRIVER_ING (4) cancellation is no longer
            // allowed.
            return realStatus in arrayOf(PENDING_DEPOSIT, DRIVER_ARRIVED, CAR_CALLING, WAITING_FOR_BOARDING)
        }

        /**
         * 判断是否可呼叫客服，只有行程中&完成状态
         */
        fun canCallService(status: Int): Boolean {
            val realStatus = realValuesOf(status)
            return realStatus in arrayOf(
                DRIVER_ING,
                PENDING_SUPPLEMENTARY_PAYMENT,
                PENDING_CONFIRMATION,
                COMPLETED
            )
        }

        /**
         * 根据订单状态获取沟通来源类型
         */
        fun getFromType(status: Int): CommunicationFromType {
            // Compares raw codes without realValuesOf; every other code, including -1, 8 or an
            // unknown 99, maps to RIDE_COMPLETED.
            return if (status == DRIVER_ING.orderStatus){
                CommunicationFromType.DRIVER_ING
            } else if (status == DRIVER_ARRIVED.orderStatus) {
                CommunicationFromType.DRIVER_ARRIVE
            } else if (status == WAITING_FOR_BOARDING.orderStatus) {
                CommunicationFromType.WAITING_FOR_BOARDING
            } else {
                CommunicationFromType.RIDE_COMPLETED
            }
        }

        fun isRefunded(status: Int): Boolean {
            val realStatus = realValuesOf(status)
            return realStatus in arrayOf(REFUNDED)
        }

        /**
         * 司机呼叫中、接驾中或行程进行中
         */
        fun isRiding(status: Int): Boolean {
            // Covers codes 1 through 4; array order is irrelevant because membership uses
            // equality.
            val realStatus = realValuesOf(status)
            return realStatus in arrayOf(
                DRIVER_ARRIVED,
                CAR_CALLING,
                WAITING_FOR_BOARDING,
                DRIVER_ING
            )
        }

        /**
         * 行程开始前
         */
        fun isBeforeTripStart(status: Int): Boolean {
            // Same as isRiding minus DRIVER_ING, so only codes 1 to 3.
            return realValuesOf(status) in arrayOf(
                CAR_CALLING,
                WAITING_FOR_BOARDING,
                DRIVER_ARRIVED
            )
        }

        fun isPending(status: Int): Boolean {
            return realValuesOf(status) in arrayOf(PENDING_DEPOSIT)
        }

        fun isPendingPayment(status: Int): Boolean {
            // Codes 0 and 5, whereas isPending matches only 0.
            return realValuesOf(status) in arrayOf(PENDING_DEPOSIT, PENDING_SUPPLEMENTARY_PAYMENT)
        }

        fun isCanceled(status: Int): Boolean {
            return realValuesOf(status) in arrayOf(CANCELED)
        }

        fun isCompleted(status: Int): Boolean {
            return realValuesOf(status) in arrayOf(COMPLETED)
        }

        fun needToStopLoop(status: Int): Boolean {
            val realStatus = realValuesOf(status)
            // Status 5 stops the loop along with 7, 8 and 12; an unrecognized code resolves to
            // DEFAULT and returns false.
            return realStatus in arrayOf(
                PENDING_SUPPLEMENTARY_PAYMENT,
                COMPLETED,
                CANCELED,
                REFUNDED
            )
        }

        fun isCompleteAndSupple(status: Int): Boolean {
            return realValuesOf(status) in arrayOf(COMPLETED, PENDING_SUPPLEMENTARY_PAYMENT)
        }

        fun isDriving(status: Int): Boolean {
            return realValuesOf(status) in arrayOf(DRIVER_ING)
        }

        fun isProgress(status: Int): Boolean {
            // Codes 0 to 5 inclusive; PENDING_CONFIRMATION and every later state are excluded, and
            // unlike isCreatedTrip this includes PENDING_DEPOSIT.
            return realValuesOf(status) in arrayOf(
                PENDING_DEPOSIT,
                WAITING_FOR_BOARDING,
                CAR_CALLING,
                DRIVER_ARRIVED,
                DRIVER_ING,
                PENDING_SUPPLEMENTARY_PAYMENT
            )
        }

        fun isCreatedTrip(status: Int): Boolean {
            val realStatus = realValuesOf(status)
            // isProgress without PENDING_DEPOSIT, i.e. codes 1 to 5; an order still at 0 does not
            // count.
            return realStatus in arrayOf(
                WAITING_FOR_BOARDING,
                CAR_CALLING,
                DRIVER_ARRIVED,
                DRIVER_ING,
                PENDING_SUPPLEMENTARY_PAYMENT
            )
        }
    }
}
