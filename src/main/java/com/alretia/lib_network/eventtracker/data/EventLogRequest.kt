/*
 * Body of one event-log upload (POST open/event/pageLog): the app id ("grabnew" or "grab"), the
 * page the event belongs to, the log type, the device type (2) and the event's properties.
 * Properties holds the common values EventPropertiesBuilder fills plus every event-specific field
 * the trackers set; unset fields stay null and Gson leaves them out of the JSON. Properties is
 * Parcelable, because screens hand a trip's tracker properties to each other as an extra.
 */
package com.alretia.lib_network.eventtracker.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

data class EventLogRequest(
    val appId: String,
    val page: String,
    val type: Int,
    val properties: Properties,
    val deviceType: Int = 2,
) {

    @Parcelize
    data class Properties(
        // ── Common values (EventPropertiesBuilder) ──
        var day: String? = null,
        var timestamp: Long? = null,
        var date: String? = null,
        var automatic: Int? = null,
        var eventId: String? = null,
        var uuid: String? = null,
        var timezone: String? = null,
        var networkType: String? = null,
        var oaid: String? = null,
        var userId: String? = null,
        var osVersion: String? = null,
        var device: String? = null,
        var versionCode: String? = null,
        var versionName: String? = null,
        var ipAddress: String? = null,
        var first: Boolean? = null,
        var city: String? = null,
        var country: String? = null,
        var brand: String? = null,

        // ── Launch, login and loading ──
        var sourceService: String? = null,
        var source: String? = null,
        var startupMode: Int? = null,
        var succeed: Int? = null,
        var result: String? = null,
        var exceptionData: String? = null,
        var reason: String? = null,
        var threadId: String? = null,
        var loadTime: Long? = null,
        var fileloadTime: Long? = null,
        var consumeAllTime: String? = null,
        var operateTime: Long? = null,
        var pageStayTime: String? = null,
        var browseTime: Long? = null,
        var parentEntryPoint: String? = null,
        var pageSource: String? = null,
        var phoneAreaCode: String? = null,

        // ── Places and search ──
        var searchKey: String? = null,
        var placeName: String? = null,
        var countryName: String? = null,
        var cityName: String? = null,
        var detailPlace: String? = null,
        var businessType: String? = null,
        var locationNote: String? = null,
        var tripLocation: String? = null,
        var pickupCoordination: String? = null,
        var dropOffCoordination: String? = null,

        // ── Orders, trips and payment ──
        var orderNumber: String? = null,
        var orderNo: String? = null,
        var orderStatus: String? = null,
        var orderFrom: String? = null,
        var creationTime: String? = null,
        var payType: Int? = null,
        var tripFare: String? = null,
        var fareChange: Int? = null,
        var vehicleType: String? = null,
        var serviceVehicleType: String? = null,
        var category: String? = null,
        var serviceName: String? = null,
        var capacity: String? = null,
        var serviceAmount: String? = null,
        var optionalVehicles: String? = null,
        var passengersCounts: String? = null,
        var estimatedPrices: String? = null,
        var cancelReason: String? = null,
        var receiptErrorCode: String? = null,
        var pickupCountry: String? = null,
        var dropOffCountry: String? = null,
        var tripDurationInSeconds: String? = null,
        var tripDistanceInMeters: String? = null,
        var estimatedAmountRmb: String? = null,
        var actualAmountRmb: String? = null,
        var refundAmountRmb: String? = null,
        var driverCompensationAmountRmb: String? = null,

        // ── Surveys, banners, feedback ──
        var scene: String? = null,
        var state: String? = null,
        var option: String? = null,
        var options: String? = null,
        var title: String? = null,
    ) : Parcelable
}
