/*
 * Reports trip-order screen interactions as analytics events through EventLogger, each under a
 * fixed event id and page name. Most methods are stateless: they copy order fields into the event
 * with mapToReportProperties and add a scene, state or option value. payExportCount alone keeps
 * state between calls. It holds a counter tied to one order id that grows across stages, then is
 * sent as a single event and cleared once the flow succeeds or ends. Nested value classes limit
 * the state codes callers can pass to a few fixed instances.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.extands.mapToReportProperties
import com.alretia.lib_network.eventtracker.EventLogger

class TripOrderTracker2 {

    companion object {
        const val ID_PAY_EXPORT_COUNT = "X1205"
        const val ID_CLICK_NOT_BOARDED = "X6014"
        const val ID_TRIP_END_FAQ = "X7001"
        const val ID_COPY_ORDER_NO = "X8003"
        const val ID_TRIP_END_CLICK_FAQ_ITEM = "X8004"
        const val ID_TRIP_END_CLICK_MORE_FAQ = "X8005"
        const val ID_NOT_BOARDED_PANEL_CLICK = "X6015"
        const val ID_NOT_BOARDED_OPTION_PANEL_CLICK = "X6016"
    }

    // Order id and how many pay exports were counted for it so far
    private var exportCount: Pair<String, Int>? = null

    fun clickCopyOrderNo(detailInfo: TripOrderDetailInfo, scene: String) {
        // Canceled orders are reported under the cancel page name and every other status under the
        // complete page name; the FAQ item and more-FAQ events choose the same way.
        EventLogger.track(ID_COPY_ORDER_NO, if (TripOrderStatus.isCanceled(detailInfo.orderStatus)) "TripCancelFragment" else "TripCompleteFragment") {
            this.state = scene
            detailInfo.mapToReportProperties(this)
        }
    }

    fun clickTripEndFAQ(scene: String) {
        EventLogger.track(ID_TRIP_END_FAQ, "TripEndFragment") {
            this.scene = scene
        }
    }

    fun clickNotBoarded(detailInfo: TripOrderDetailInfo) {
        EventLogger.track(ID_CLICK_NOT_BOARDED, "TripInProgressFragment") {
            detailInfo.mapToReportProperties(this)
        }
    }

    fun clickTripFAQItem(faqOptions: String, detailInfo: TripOrderDetailInfo) {
        EventLogger.track(ID_TRIP_END_CLICK_FAQ_ITEM, if (TripOrderStatus.isCanceled(detailInfo.orderStatus)) "TripCancelFragment" else "TripCompleteFragment") {
            detailInfo.mapToReportProperties(this)
            this.options = faqOptions
        }
    }

    fun clickTripEndMoreFAQ(detailInfo: TripOrderDetailInfo) {
        EventLogger.track(ID_TRIP_END_CLICK_MORE_FAQ, if (TripOrderStatus.isCanceled(detailInfo.orderStatus)) "TripCancelFragment" else "TripCompleteFragment") {
            detailInfo.mapToReportProperties(this)
        }
    }

    fun notBoardedPanelClick(detailInfo: TripOrderDetailInfo, scene: NotBoardedPanelScene) {
        EventLogger.track(ID_NOT_BOARDED_PANEL_CLICK, "TripEndFragment") {
            detailInfo.mapToReportProperties(this)
            state = scene.state
        }
    }

    fun notBoardedOptionPanelClick(detailInfo: TripOrderDetailInfo, scene: NotBoardedOptionsPanelScene) {
        EventLogger.track(ID_NOT_BOARDED_OPTION_PANEL_CLICK, "TripEndFragment") {
            detailInfo.mapToReportProperties(this)
            state = scene.state
        }
    }

    /**
     * Counts calls per business order id, whatever the stage, and logs the total only at Success
     * or End.
     */
    @Suppress("SpellCheckingInspection")
    fun payExportCount(businessOrderId: String, fromActivity: Boolean, stage: PayExportStage) {
        val exportCount = this.exportCount
        // A call for a different order id restarts at 1 and drops the old count unsent; for
        // example Start, Start, Success for one id gives 1, 2, 3 and logs scene "3".
        val newExportCount = if (exportCount?.first == businessOrderId) {
            businessOrderId to exportCount.second + 1
        } else {
            businessOrderId to 1
        }
        this.exportCount = newExportCount

        if (stage == PayExportStage.Success || stage == PayExportStage.End) {
            EventLogger.track(ID_PAY_EXPORT_COUNT, if (fromActivity) "TripActivity" else "TripEndFragment") {
                scene = newExportCount.second.toString()
                orderNo = businessOrderId
            }
            // Clearing after the event means the next call for the same order starts again at 1.
            this.exportCount = null
        }
    }

    /**
     * The private constructor keeps the state codes to the companion instances; their string is
     * written into the event's state property.
     */
    @JvmInline
    value class NotBoardedPanelScene private constructor(val state: String) {
        companion object {
            val pickUp = NotBoardedPanelScene("1")
            val notBoarded = NotBoardedPanelScene("2")
            val closePanel = NotBoardedPanelScene("3")
        }
    }

    @JvmInline
    value class NotBoardedOptionsPanelScene private constructor(val state: String) {
        companion object {
            val contactDriver = NotBoardedOptionsPanelScene("1")
            val feedback = NotBoardedOptionsPanelScene("2")
            val closePanel = NotBoardedOptionsPanelScene("3")
        }
    }

    /**
     * Start only bumps the counter in payExportCount; Success and End also emit the event and
     * reset the counter.
     */
    @JvmInline
    @Suppress("SpellCheckingInspection")
    value class PayExportStage private constructor(val value: Int) {
        companion object {
            val Start: PayExportStage = PayExportStage(0)
            val Success: PayExportStage = PayExportStage(1)
            val End: PayExportStage = PayExportStage(2)
        }
    }
}
