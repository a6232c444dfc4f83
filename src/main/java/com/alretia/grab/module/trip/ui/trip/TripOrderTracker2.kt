/*
 * Sends analytics events through EventLogger.track for trip-order buttons and the return-trip
 * card, each tagged with a fixed event code from the companion object and a page name. Order-level
 * events also attach the business order id. The class holds no state, so its methods can be called
 * in any order.
 */
package com.alretia.grab.module.trip.ui.trip

import com.alretia.lib_network.eventtracker.EventLogger

class TripOrderTracker2 {

    companion object {

        /**
         * 曝光回程卡片窗
         */
        const val MAIN_PAGE_RETURN_TRIP_CARD_SHOW = "X2023"

        /**
         * 单击回程卡片窗
         */
        const val MAIN_PAGE_RETURN_TRIP_CARD_CLICK = "X2022"

        /**
         * 回程卡片窗下单成功
         */
        const val MAIN_PAGE_RETURN_TRIP_CARD_CREATED_ORDER = "X2024"

        /**
         * 再来一单
         */
        const val TRIP_ORDER_AGAIN_CLICK = "X7002"

        /**
         * 回程
         */
        const val TRIP_ORDER_RETURN_CLICK = "X7004"
    }

    /**
     * 再来一单
     */
    fun clickTripOrderAgain(businessOrderId: String, isOrderDetail: Boolean = false) {
        EventLogger.track(
            TRIP_ORDER_AGAIN_CLICK,
            if (isOrderDetail) "TripEndFragment" else "TripListActivity"
        ) {
            // The same isOrderDetail flag picks both the page name above and pageSource here, so
            // they always agree: true gives TripEndFragment with "2", false gives TripListActivity
            // with "1".
            orderNo = businessOrderId
            pageSource = if (isOrderDetail) "2" else "1"
        }
    }

    /**
     * 回程
     */
    fun clickTripOrderReturn(businessOrderId: String, isOrderDetail: Boolean = false) {
        // Follows the same page and source rule as clickTripOrderAgain; only the event code
        // differs.
        EventLogger.track(
            TRIP_ORDER_RETURN_CLICK,
            if (isOrderDetail) "TripEndFragment" else "TripListActivity"
        ) {
            orderNo = businessOrderId
            pageSource = if (isOrderDetail) "2" else "1"
        }
    }

    /**
     * 曝光回程卡片窗
     */
    fun showReturnTripCard() {
        // No payload block is passed, so only the code and page are logged.
        EventLogger.track(MAIN_PAGE_RETURN_TRIP_CARD_SHOW, "MapLocationActivity")
    }

    /**
     * 点击回程卡片窗
     */
    fun clickReturnTripCard() {
        EventLogger.track(MAIN_PAGE_RETURN_TRIP_CARD_CLICK, "MapLocationActivity")
    }

    /**
     * 回程卡片窗下单成功
     */
    fun createdOrderReturnTripCard(businessOrderId: String) {
        // Unlike the card's show and click events, this one is logged under TripActivity and
        // carries the order number, with no pageSource.
        EventLogger.track(MAIN_PAGE_RETURN_TRIP_CARD_CREATED_ORDER, "TripActivity") {
            orderNo = businessOrderId
        }
    }
}
