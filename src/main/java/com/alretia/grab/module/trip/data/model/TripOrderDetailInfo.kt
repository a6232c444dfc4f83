/*
 * Parcelable detail of one ride order as api/rides/{code} returns it: status, itinerary (index 0
 * pickup, 1 drop-off), live tracker, vehicle, driver, texts, amounts and the chat/FAQ entries.
 * Every field may be missing in the JSON.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import com.alretia.grab.libcommon.bean.Itinerary
import kotlinx.parcelize.Parcelize

@Parcelize
data class TripOrderDetailInfo(
    val businessOrderId: String? = null, // 业务订单号
    val orderNo: String? = null, // 展示订单号
    val orderStatus: Int = 0, // 订单状态码, 见 TripOrderStatus
    val status: String? = null, // 状态名, 如 UNALLOCATED
    val orderTimeout: String? = null, // 订单超时提示
    val itinerary: List<Itinerary>? = null, // [0]上车点 [1]下车点
    val tracker: TripOrderTracker? = null, // 司机实时位置
    val vehicle: TripOrderVehincleInfo? = null,
    val driver: TripOrderDriverInfo? = null,
    val describeInfor: TripOrderDescriptorInfo? = null,
    val orderAmountInfor: TripOrderAmountInfo? = null,
    val externalOrderId: String? = null,
    val regionCode: String? = null,
    val driverMsgVo: DriverMsgVo? = null,
    val driverChatUrl: String? = null,
    val fqaList: List<FQABean>? = null,
    val preOrderId: String? = null, // 预付订单号
    val finalOrderId: String? = null, // 补差价订单号
    val createTime: String? = null
) : Parcelable
