/*
 * Sends analytics events for the feedback screen through EventLogger, each tagged with the screen
 * name FeedbackActivity and an event id from the companion. One method reports a not-boarded
 * feedback submission with trip and money fields, and the other reports whether adding a trip
 * order succeeded.
 */
package com.alretia.grab.module.profile.ui

import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.lib_network.eventtracker.data.EventLogRequest

class FeedbackTracker {
    companion object {
        const val ID_NOT_BOARDED_FEEDBACK = "X6017"
        const val ID_ADD_TRIP_ORDER = "X8002"

        /**
         * Only scenes in this list are logged; any other scene value makes notBoardFeedback return
         * without tracking.
         */
        private val FEEDBACK_SCENE = listOf(
            "notBoarded",
        )
    }

    /** 反馈提交 */
    fun notBoardFeedback(
        scene: String,
        state: String,
        properties: EventLogRequest.Properties? = null,
    ) {
        if (FEEDBACK_SCENE.contains(scene)) {
            EventLogger.track(
                ID_NOT_BOARDED_FEEDBACK,
                "FeedbackActivity",
            ) {
                this.state = state
                // When properties is null, every trip and amount field below is sent as null,
                // while state is still set.
                this.orderNo = properties?.orderNo
                this.pickupCountry = properties?.pickupCountry
                this.dropOffCountry = properties?.dropOffCountry
                this.tripDurationInSeconds = properties?.tripDurationInSeconds
                this.tripDistanceInMeters = properties?.tripDistanceInMeters
                this.serviceVehicleType = properties?.serviceVehicleType
                this.orderStatus = properties?.orderStatus
                this.estimatedAmountRmb = properties?.estimatedAmountRmb
                this.actualAmountRmb = properties?.actualAmountRmb
                this.refundAmountRmb = properties?.refundAmountRmb
                this.driverCompensationAmountRmb = properties?.driverCompensationAmountRmb
            }
        }
    }

    /** 增选行程 */
    fun useAddTripOrder(
        isAddSuccess: Boolean,
        isFirstFeedback: Boolean,
    ) {
        EventLogger.track(
            ID_ADD_TRIP_ORDER,
            "FeedbackActivity",
        ) {
            // Both flags are sent as strings: scene is "1" for a first feedback and "2" otherwise,
            // and option is "1" on success and "2" on failure.
            this.scene = if (isFirstFeedback) "1" else "2"
            this.option = if (isAddSuccess) "1" else "2"
        }
    }
}
