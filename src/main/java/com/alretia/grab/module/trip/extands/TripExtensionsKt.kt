/*
 * Extension helpers for the trip screens: pixel conversion and fail-soft string lookup, the cancel
 * and unpaid dialogs built on those strings, and country lookup by phone code. TripInfo is turned
 * into Itinerary endpoints and argument maps for a return trip, another order or a cancelled
 * order. A ride response becomes a Huawei IAP purchase request. Analytics properties are filled
 * from TripInfo or TripOrderDetailInfo, and toCancelOrder runs the TripInfo filler so its map
 * carries them.
 */
package com.alretia.grab.module.trip.extands

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.alretia.grab.libcommon.bean.Coordinates
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.data.model.CreateOrderRideResponse
import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.presentation.dialog.CustomDialog
import com.alretia.lib_network.eventtracker.EventPropertiesBuilder
import com.alretia.lib_network.eventtracker.data.EventLogRequest
import com.alretia.libbase.data.CommonConfigBean
import com.alretia.libbase.data.CountryCode
import com.alretia.libbase.ext.toJson

/**
 * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5
 * + 0.5 = 28.0, so 28 px.
 */
fun Context.dp2px(dp: Int): Int {
    val sz = this.resources.displayMetrics.density
    return (dp * sz + 0.5f).toInt()
}

// Returns an empty string when the resource cannot be loaded
fun Context.getResString(res: Int): String {
    // Catching every Exception means the dialogs below show a blank title or button instead of
    // crashing on a bad resource id.
    return try {
        resources.getString(res)
    } catch (e: Exception) {
        ""
    }
}

// Shows the unread count, capped at "99+", and hides the view when there is none
fun TextView.setMessageNum(num: Int) {
    // Negative counts are hidden just like zero.
    visibility = if (num > 0) View.VISIBLE else View.GONE
    // The text is assigned even when the view is gone; the cap starts at 99 itself, so 98 shows
    // "98" and 99 shows "99+".
    text = if (num >= 99) "99+" else num.toString()
}

/**
 * Must run while the fragment is attached, since requireContext throws otherwise. Only the
 * positive button dismisses in this code; the negative one just calls onCancelConfirmed. The
 * dialog is already showing when returned, so the caller can keep it and dismiss it later.
 */
fun Fragment.showCancelableOrderDialog(
    onCancelConfirmed: () -> Unit,
    listener: DialogInterface.OnShowListener
): CustomDialog {
    val dialog = CustomDialog(requireContext()).apply {
        setOnShowListener(listener)
        setTitleText(requireContext().getResString(R.string.dialog_order_cancel_title))
        setMessage(requireContext().getResString(R.string.dialog_order_cancel_msg_calling_driver))
        setNegativeButton(requireContext().getResString(R.string.dialog_order_cancel_call_car)) {
            onCancelConfirmed()
        }
        setPositiveButton(requireContext().getResString(R.string.dialog_order_cancel_wait_more_time)) {
            dismiss()
        }
    }
    dialog.show()
    return dialog
}

/**
 * The default labels are read from this Activity each time the function is called without them.
 * Neither button dismisses here, so each callback decides whether the dialog closes; the returned
 * dialog is already showing.
 */
fun Activity.showUnpaidDialog(
    cancelText: String = getResString(R.string.unpaid_dialog_server),
    confirmText: String = getResString(R.string.unpaid_dialog_positive),
    dealDetailCallBack: () -> Unit,
    negativeCallBack: () -> Unit
): CustomDialog {

    val dialog = CustomDialog(this).apply {
        setTitleText(context.getResString(R.string.unpaid_dialog_title))
        setMessage(context.getResString(R.string.unpaid_dialog_tip))
        setNegativeButton(cancelText) {
            negativeCallBack()
        }
        setPositiveButton(confirmText){
            dealDetailCallBack()
        }
    }
    dialog.show()
    return dialog
}

/**
 * Linear search, where the first entry whose countryCode equals phoneCode wins. It gives null when
 * country_phone_regex is null or nothing matches.
 */
fun CommonConfigBean.getCountryCodeByPhoneCode(phoneCode: String): CountryCode? {
    return country_phone_regex?.find {
        it.countryCode == phoneCode
    }
}

fun String.getCountryCodeObj(bean: List<CountryCode>?): CountryCode? {
    // The early return covers both a null and an empty list, and lets the list be used as non-null
    // below.
    if (bean.isNullOrEmpty()) return null
    val data =bean
    return data.find { it.countryCode == this }
}

/**
 * The endpoints are swapped: the old destination becomes the pickup and the old start becomes the
 * drop-off, both tagged with the trip's regionName and regionCode. The map has the same keys as
 * toAnotherOrderMap, which keeps the original direction.
 */
fun TripInfo.toReturnTripMap(): Map<String, Any> {
    val pickUpPoint = Itinerary(
        Coordinates(endLatitude, endLongitude),
        endLocation,
        endPlaceId,
        regionName,
        regionCode,
        0,
        "",
        ""
    )
    val getOffPoint = Itinerary(
        Coordinates(startLatitude, startLongitude),
        startLocation,
        startPlaceId,
        regionName,
        regionCode,
        0,
        "",
        ""
    )
    return mapOf(
        "pickUpPoint" to pickUpPoint,
        "getOffPoint" to getOffPoint,
        "reCallCar" to true
    )
}

/**
 * Copies the ride response's product, price type, payload and reserved info into a Huawei IAP
 * PurchaseIntentReq, passing priceType as its Int value.
 */
fun CreateOrderRideResponse.toPurchaseIntentReq(): PurchaseIntentReq {
    val req = PurchaseIntentReq()
    req.setProductId(productId)
    req.setPriceType(priceType.value)
    req.setDeveloperPayload(developerPayload)
    req.setReservedInfor(iapReservedInfo)
    return req
}


fun TripInfo.toItinerary(isPickUp: Boolean): Itinerary {

    // The start point is used for pickup and the end point otherwise. The region name is left
    // empty here, unlike the maps that re-call a car.
    return if (isPickUp) {
        return Itinerary(
            Coordinates(startLatitude, startLongitude),
            startLocation,
            startPlaceId,
            "",
            regionCode,
            0,
            cityName = ""
        )
    } else {
        return Itinerary(
            Coordinates(endLatitude, endLongitude),
            endLocation,
            endPlaceId,
            "",
            regionCode,
            0,
            cityName = ""
        )
    }
}

/**
 * The endpoints keep their original direction and are passed both as objects and as JSON text.
 * orderCode falls back to an empty string so the non-null map type holds. orderCanceledType is
 * always 0.
 */
fun TripInfo.toCancelOrder(isCanceledSuccess: Boolean): Map<String, Any> {
    val pickUpPoint = Itinerary(
        Coordinates(startLatitude, startLongitude),
        startLocation,
        startPlaceId,
        "",
        regionCode,
        0,
        cityName = ""
    )
    val getOffPoint = Itinerary(
        Coordinates(endLatitude, endLongitude),
        endLocation,
        endPlaceId,
        "",
        regionCode,
        0,
        cityName = ""
    )
    // The builder block's receiver is handed to mapToReportProperties, so the analytics fields
    // reflect this trip at the moment of cancelling.
    val trackerProperties = EventPropertiesBuilder.build {
        mapToReportProperties(this)
    }
    return mapOf(
        "pickUpPoint" to pickUpPoint,
        "pickUpPointString" to pickUpPoint.toJson(),
        "getOffPoint" to getOffPoint,
        "getOffPointString" to getOffPoint.toJson(),
        "isCanceledSuccess" to isCanceledSuccess,
        "orderCode" to (businessOrderId ?: ""),
        "orderCanceledType" to 0,
        "trackerProperties" to trackerProperties
    )
}

/**
 * Like toReturnTripMap but without swapping, so the new order repeats this trip from start to end.
 */
fun TripInfo.toAnotherOrderMap(): Map<String, Any> {
    val pickUpPoint = Itinerary(
        Coordinates(startLatitude, startLongitude),
        startLocation,
        startPlaceId,
        regionName,
        regionCode,
        0,
        "",
        ""
    )
    val getOffPoint = Itinerary(
        Coordinates(endLatitude, endLongitude),
        endLocation,
        endPlaceId,
        regionName,
        regionCode,
        0,
        "",
        ""
    )
    return mapOf(
        "pickUpPoint" to pickUpPoint,
        "getOffPoint" to getOffPoint,
        "reCallCar" to true
    )
}

//from TripInfo
fun TripInfo.mapToReportProperties(properties: EventLogRequest.Properties) {
    // TripInfo has a single region, so pickup and drop-off country both get regionName. The
    // coordination fields receive the location text. Duration, distance and driver compensation
    // are not set here.
    properties.orderNo = businessOrderId
    properties.orderNumber = orderNo
    properties.pickupCountry = regionName
    // 目的地区域
    properties.dropOffCountry = regionName
    // 订单所选车型
    properties.serviceVehicleType = vehicleBrand
    //订单状态
    properties.orderStatus = orderStatus.toString()
    //  订单预估金额
    properties.estimatedAmountRmb = orderAmount
    // 实际支付金额
    properties.actualAmountRmb = payAmount
    // 退款金额
    properties.refundAmountRmb = refundAmount
    //上车点坐标信息
    properties.pickupCoordination = startLocation
    //下车点坐标信息
    properties.dropOffCoordination = endLocation
}

fun EventLogRequest.Properties.copyCommonProperties(tripTrackerProperties: EventLogRequest.Properties?) {
    // Every field is overwritten, so a null source clears them all to null. orderNumber is not
    // copied.
    this.orderNo = tripTrackerProperties?.orderNo
    this.pickupCountry = tripTrackerProperties?.pickupCountry
    this.dropOffCountry = tripTrackerProperties?.dropOffCountry
    this.tripDurationInSeconds = tripTrackerProperties?.tripDurationInSeconds
    this.tripDistanceInMeters = tripTrackerProperties?.tripDistanceInMeters
    this.serviceVehicleType = tripTrackerProperties?.serviceVehicleType
    this.orderStatus = tripTrackerProperties?.orderStatus
    this.estimatedAmountRmb = tripTrackerProperties?.estimatedAmountRmb
    this.actualAmountRmb = tripTrackerProperties?.actualAmountRmb
    this.refundAmountRmb = tripTrackerProperties?.refundAmountRmb
    this.driverCompensationAmountRmb = tripTrackerProperties?.driverCompensationAmountRmb
    this.pickupCoordination = tripTrackerProperties?.pickupCoordination
    this.dropOffCoordination = tripTrackerProperties?.dropOffCoordination
}

// from TripOrderDetailInfo
fun TripOrderDetailInfo.mapToReportProperties(properties: EventLogRequest.Properties) {
    // Index 0 of itinerary is treated as pickup and index 1 as drop-off. A missing entry gives an
    // empty country but a null coordination name.
    properties.orderNo = businessOrderId
    properties.orderNumber = orderNo
    // 上车国家
    properties.pickupCountry = itinerary?.getOrNull(0)?.region ?: ""
    // 目的地区域
    properties.dropOffCountry = itinerary?.getOrNull(1)?.region ?: ""
    // 行程时长
    properties.tripDurationInSeconds = tracker?.route?.duration_in_seconds?.toString()
    // 行程里程
    properties.tripDistanceInMeters = tracker?.route?.distance_in_meters?.toString()
    // 订单所选车型
    properties.serviceVehicleType = vehicle?.model
    //订单状态
    properties.orderStatus = orderStatus.toString()
    //  订单预估金额
    properties.estimatedAmountRmb = orderAmountInfor?.orderAmount?.toString()
    // 实际支付金额
    properties.actualAmountRmb = orderAmountInfor?.payAmount?.toString()
    // 退款金额
    properties.refundAmountRmb = orderAmountInfor?.refundAmount?.toString()
    //补差价金额
    properties.driverCompensationAmountRmb = orderAmountInfor?.supplementAmount?.toString()
    //上车点坐标信息
    properties.pickupCoordination = itinerary?.getOrNull(0)?.name
    //下车点坐标信息
    properties.dropOffCoordination = itinerary?.getOrNull(1)?.name

}
