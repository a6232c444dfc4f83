/*
 * Runs the create-order path as a chain of early-returning checks, where each failed check sets
 * one UI state and usually sends one event. A pending order with a waiting payment is shown first.
 * Then the pickup and drop-off places, the selected car service, the estimation and its expiry,
 * and optionally the contact mobile are checked. If all pass, the estimations are narrowed to the
 * chosen service, a missing pickup region is filled by reverse geocoding, and the ride request
 * goes through orderRepo. Success moves to CanPay and queues a PayOrderIntent; failure may show a
 * notice or report a generic failure.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.grab.libcommon.bean.PassengerInfo
import com.alretia.grab.module.trip.data.model.CreateOrderRideRequest
import com.alretia.grab.module.trip.data.model.WaitOrderPayRequest
import com.alretia.grab.module.trip.ui.trip.order.OrderPrepayVM.Event
import com.alretia.lib_network.api.CommonApi
import com.alretia.lib_network.data.AnnouncementInfo
import com.alretia.lib_network.interceptor.ServerTimeSync
import com.alretia.lib_network.data.CommonResponse
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.manager.MapManager
import grab.user.UserManager
import os.android.network.api.request

/**
 * 创建订单
 * 创建订单流程
 */
internal suspend fun OrderPrepayVM.createOrderFlow(uiIntent: OrderPrepayVM.Intent.CreateOrderIntent) {
    //检测是否有有未完成订单,并跳转界面
    val orderList = orderRepo.queryExceptionTripOrderList()
    // Only the first exception order is looked at; a failed query or an empty list lets the flow
    // go on to create a new order.
    val orderInfo = orderList.data?.firstOrNull()
    if (orderList.isSuccess && orderInfo != null) {
        val firstOrderRes =
            orderRepo.queryWaitPayOrder(
                WaitOrderPayRequest(
                    businessOrderId = orderInfo.businessOrderId, orderId = orderInfo.orderId
                )
            )
        // A failed or empty wait-pay lookup is not treated as an error here and falls through to
        // the normal checks.
        if (firstOrderRes.isSuccess) {
            val orderPayBean = firstOrderRes.data
            if (orderPayBean != null) {
                updateUiState(OrderPaidState(orderPayBean))
                return
            }
        }
    }
    //检查地址是否符合要求
    val pickup = uiIntent.pickUpPoint
    val getOff = uiIntent.getOffPoint
    // A point without place_id counts as missing even if it has coordinates; pickup is checked
    // first, so when both points are missing only NoPoiStartState is set.
    if (pickup?.place_id == null) {
        updateUiState(NoPoiStartState)
        sendUiEvent(Event.PoiExceptionEvent(true))
        return
    }
    if (getOff?.place_id == null) {
        updateUiState(NoPoiEndState)
        sendUiEvent(Event.PoiExceptionEvent(false))
        return
    }

    //检查车服务是否选择
    val carService = uiIntent.selectedCarService
    if (carService == null) {
        updateUiState(NoCarServiceState)
        sendUiEvent(Event.NoChoiceCarServiceEvent)
        return
    }
    //检查预估数据是否存在
    val estimationData = uiIntent.estimationData
    if (estimationData == null) {
        updateUiState(NoEstimationState)
        sendUiEvent(Event.EstimationDataExceptionEvent(false))
        return
    }
    //检查预估是否失效
    val serverTime = ServerTimeSync.timeServer / 1000
    LogUtil.d(
        "TripOrderPayVM",
        "预估过期检查  当前时间:$serverTime 过期时间：${estimationData.expires_at}",
        false,
        true
    )
    if (serverTime > estimationData.expires_at) {
        updateUiState(EstimationExpiredState)
        sendUiEvent(Event.EstimationDataExceptionEvent(true))
        return
    }
    //检查联系方式是否符合要求
    if (uiIntent.checkContactMobile) {
        val contact = UserManager.userInfo?.contactMobile
        // A null contact, an empty contact or that fixed masked value all count as having no
        // contact mobile.
        if (contact == "100****0000" || contact.isNullOrEmpty()) {
            //需要填写联系方式
            updateUiState(NoContactMobileState)
            sendUiEvent(Event.NoContactMobileEvent)
            return
        }
    }
    //根据服务选择预估列表
    val sortedList = estimationData.estimations.filter {
        it.service.id == carService.id
    }
    if (sortedList.isEmpty()) {
        updateUiState(NoMatchingEstimationState)
        sendUiEvent(Event.EstimationDataExceptionEvent(false))
        return
    }
    //开始创建订单
    val estimationResponseData = EstimationResponseData(
        currency = estimationData.currency,
        estimation_id = estimationData.estimation_id,
        estimations = ArrayList(sortedList),
        expires_at = estimationData.expires_at
    )

    // Mutates the pickup in place, which is the same object sent in the request; an existing
    // regionCode is kept, and a null geocode result leaves region null.
    if (pickup.region.isNullOrEmpty()) {
        val result = MapManager.getController()?.reverseGeo(
            latLng = LatLng(
                pickup.coordinates.latitude,
                pickup.coordinates.longitude
            ), isNeedRequestCityWhenEmpty = true
        )
        pickup.regionCode = pickup.regionCode ?: result?.countryCode
        pickup.region = result?.city
    }
    // A missing fare id, service id or user field becomes an empty string rather than stopping the
    // order.
    val orderRequest = CreateOrderRideRequest(
        estimationResponseData, carService.fare?.id ?: "", listOf(pickup, getOff),
        PassengerInfo(
            UserManager.userInfo?.email ?: "",
            UserManager.userInfo?.nikeName ?: "",
            UserManager.userInfo?.mobile ?: "",
        ), carService.id ?: ""
    )
    val orderRes = orderRepo.createOrder(orderRequest)
    when {
        // A successful response with null data is handled the same as a failure.
        orderRes.isFailure || orderRes.data == null -> {
            // Only biz code 418 triggers the notice lookup; if that lookup fails or returns no
            // data, control drops to the generic failure below.
            if (orderRes.exception?.bizCode?.code == 418) {
                //下单失败有公告
                val request = noticeApi.request<CommonApi, CommonResponse<AnnouncementInfo>, AnnouncementInfo> { getNoticeConfig() }
                if (request.isSuccess && request.data != null) {
                    updateUiState(AnnouncementState(noticeData = request.data!!))
                    return
                }
            }
            //未知失败
            updateUiState(NoticeFailureState)
            sendUiEvent(Event.CreateFailureEvent(orderRes))
        }
        else -> {
            // The new order is placed in CanPay before PayOrderIntent is dispatched, and the
            // success event is sent last.
            updateUiState(
                CanPayState(
                    PrepayState.CanPay(
                        orderRes.data!!,
                        PrepayType.newOrder
                    )
                )
            )
            sendUiIntent(
                OrderPrepayVM.Intent.PayOrderIntent(
                    needCheckPayEnv = false
                )
            )
            //下单成功
            sendUiEvent(Event.CreateSuccessEvent(orderRes.data!!))
        }
    }


}
