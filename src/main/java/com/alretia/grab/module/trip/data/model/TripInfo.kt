/*
 * Holds one trip order from the backend and passes it between Android components as a Parcelable.
 * Two timestamps are parsed lazily from "yyyy-MM-dd HH:mm:ss" strings and left out of the parcel,
 * so a rebuilt copy parses them again on first read. Display helpers add the currency code to an
 * amount chosen by order status, and decide whether the arrival time shows.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import com.alretia.lib_network.interceptor.ServerTimeSync
import com.alretia.libbase.data.TripCarInvoices
import com.alretia.libbase.util.LogUtil
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.text.SimpleDateFormat
import java.util.Locale

@Parcelize
data class TripInfo(
    val businessOrderId: String? = null,
    val orderNo: String? = null,
    val currencyCode: String = "",
    val depositAmount: String? = null,
    val depositDifference: String = "",
    val endLatitude: Double = 0.0,
    val endLocation: String = "",
    val endLongitude: Double = 0.0,
    val endPlaceId: String = "",
    val externalOrderId: String? = null,
    val gcCarInvoices: TripCarInvoices? = null,
    val invoiceFlag: Int? = null,
    val invoiceId: Int? = null,
    val orderAmount: String? = null,
    val orderEndTime: String = "",
    val orderId: String = "",
    val orderStartTime: String = "",
    val orderStatus: Int = -1,
    val payAmount: String = "",
    val paymentStatus: Int? = null,
    val refundAmount: String = "",
    val regionCode: String = "",
    val regionName: String = "",
    val startLatitude: Double = 0.0,
    val startLocation: String = "",
    val startLongitude: Double = 0.0,
    val startPlaceId: String = "",
    val symbol: String = "",
    val tripId: String? = null,
    val vehicleBrand: String = "",
    var orderAutoEndTime: String = "",
    val driverMsgVo: DriverMsgVo? = null, //司机信息
    val driverChatUrl: String? = null, //司机聊天webview
    var unReadNum: Int = 0, //未读消息数量
    var select: Boolean = false,
    /**司机到达时间*/
    var driverArriveTime: String = "",
) : Parcelable {

    //后端返回的是格式并非时间戳，转换为时间戳
    @IgnoredOnParcel
    val curOrderAutoEndTime: Long by lazy { parseTime(orderAutoEndTime) }

    /**
     * Cached on first access like the auto-end time, so later changes to driverArriveTime do not
     * reach this instance.
     */
    @IgnoredOnParcel
    val curDriverArriveTime: Long by lazy { parseTime(driverArriveTime) }

    /**
     * Any parse failure is logged and gives 0, so callers treat 0 as no time.
     */
    private fun parseTime(time: String): Long = try {
        // The text is read as wall time in the device's default time zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        val date = format.parse(time)
        date?.time ?: 0
    } catch (e: Exception) {
        LogUtil.e("trip", "parseTime ex: ${e.stackTraceToString()}")
        0
    }

    fun getAmount():String{
        /**
        待确认：实付金额
        已完成：实付金额
        已取消：无
        待补充付款：实付金额
        其他：当前订单押金额
        */
        val status = TripOrderStatus.realValuesOf(orderStatus)
        // For example, payAmount "12.50" with currencyCode "USD" gives "12.50USD" when completed,
        // while a canceled order gives an empty string.
        return if (status in arrayOf(
                TripOrderStatus.PENDING_CONFIRMATION,
                TripOrderStatus.COMPLETED,
                TripOrderStatus.PENDING_SUPPLEMENTARY_PAYMENT
            )
        ) {
            "$payAmount$currencyCode"
        }else if(status == TripOrderStatus.CANCELED){
            ""
        } else{
            depositAmount?.let { "$it$currencyCode" } ?: ""
        }
    }

    /**
     * Parts join with no separator: "+", "5.00" and "USD" give "+5.00USD".
     */
    fun getRepairAmount() = "$symbol$depositDifference$currencyCode"

    fun getReturnedAmount() = "$refundAmount$currencyCode"

    /**是否显示司机到达时间*/
    fun hasDriverArrivedTime(): Boolean {
        // The arrival time must also have parsed to a positive value.
        return orderStatus == TripOrderStatus.DRIVER_ARRIVED.orderStatus && curDriverArriveTime > 0L
    }

    /**是否显示订单取消倒计时*/
    fun hasOrderCancelCountdown(): Boolean =
        TripOrderStatus.isPendingPayment(orderStatus) && curOrderAutoEndTime > ServerTimeSync.timeServer

    /**
     * Not cached: each call parses orderEndTime again.
     */
    fun parseOrderEndTime(): Long = parseTime(orderEndTime)
}
