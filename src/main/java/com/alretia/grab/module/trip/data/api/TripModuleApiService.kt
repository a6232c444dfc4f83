/*
 * Retrofit interface that declares the trip module's HTTP endpoints as suspend functions, so
 * callers must invoke them from a coroutine. create asks ApiServiceFactory for an implementation.
 * Each call returns the server's CommonResponse wrapper around the typed payload. Order-specific
 * calls put the order code into the URL path rather than the body. The flow runs from estimation
 * through createOrder to the payment and refresh calls, then to detail, cancel and message queries
 * on the same code.
 */
package com.alretia.grab.module.trip.data.api

import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.grab.libcommon.bean.UnpaidPayInfo
import com.alretia.grab.module.trip.data.model.CreateOrderRideRequest
import com.alretia.grab.module.trip.data.model.CreateOrderRideResponse
import com.alretia.grab.module.trip.data.model.DriverMsgVo
import com.alretia.grab.module.trip.data.model.GetChatAuthTokenRequest
import com.alretia.grab.module.trip.data.model.GetUnReadRequest
import com.alretia.grab.module.trip.data.model.PurchaseUpdateRequest
import com.alretia.grab.module.trip.data.model.RefreshOrderBean
import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.data.model.TripListData
import com.alretia.grab.module.trip.data.model.TripListRequestInfo
import com.alretia.grab.module.trip.data.model.TripOrderCancelReasonResponse
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.UnReadResponse
import com.alretia.grab.module.trip.data.model.WaitOrderPayRequest
import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.data.CommonResponse
import estimation.EstimationRequest
import os.android.network.api.HttpApi
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Only getEstimation declares a nullable return, so its callers alone must handle a null result.
 * cancelTipOrder, clearMsg and verifyButton all send a DELETE or POST with nothing but the code,
 * plus query options for cancellation. clearMsg and cancelTipOrder return CommonResponse<*>, so
 * their payload type is left open and callers can only inspect the wrapper. findUserUnread and the
 * two purchase updates take request bodies, and updatePurchaseAndDetailData differs from
 * updatePurchaseData only in returning TripOrderDetailInfo instead of a String.
 */
interface TripModuleApiService: HttpApi {
    /**
     * For cancelTipOrder, a caller that passes only the code sends confirm=0 and reason=0.
     * Retrofit drops a query parameter whose value is null, so refundReason is left out of the URL
     * unless it is given.
     */
    companion object {
        /**
         * Each call asks ApiServiceFactory for the service bound to this interface, so callers
         * should hold the instance instead of calling create repeatedly.
         */
        fun create(): TripModuleApiService = ApiServiceFactory.getApiService(TripModuleApiService::class.java)
    }

    /**
     * 获取估价车
     */
    @POST("api/rides/estimate")
    suspend fun getEstimation(@Body request: EstimationRequest): CommonResponse<EstimationResponseData>?

    /**
     * 下单
     */
    @POST("api/order/createOrder")
    suspend fun createOrder(@Body createOrderRideRequest: CreateOrderRideRequest): CommonResponse<CreateOrderRideResponse>

    /**
     * 查询进行中的订单
     */
    @GET("api/rides/completeLastOrder")
    suspend fun getMainPageCanReturnTripOrder(): CommonResponse<TripInfo>

    /**
     * 去支付
     */
    @POST("api/rides/waitOrderPay")
    suspend fun waitOrderPay(@Body request:WaitOrderPayRequest): CommonResponse<CreateOrderRideResponse>

    /**
     * 刷新待支付订单
     */
    @POST("api/rides/refreshWaitOrderPay")
    suspend fun refreshWaitOrderPay(@Body request:WaitOrderPayRequest): CommonResponse<RefreshOrderBean>

    /**
     * 查询取消原因
     */
    @GET("api/rides/{code}/cancel-reasons")
    suspend fun getTripOrderCancelReasons(@Path("code") code: String): CommonResponse<TripOrderCancelReasonResponse>

    /**
     * 最近行程
     */
    @POST("api/rides/getUserOrderDay")
    suspend fun queryRecentTripList(@Body tripListRequestInfo: TripListRequestInfo): CommonResponse<TripListData>

    /**
     * 行程列表
     */
    @POST("api/rides/getUserOrder")
    suspend fun queryTripList(@Body tripListRequestInfo: TripListRequestInfo): CommonResponse<TripListData>

    /**
     * 查询未支付订单
     */
    @GET("api/rides/getUserWaitOrder")
    suspend fun getUnpaidOrder(): CommonResponse<List<UnpaidPayInfo>>

    /**
     * 获取聊天授权令牌
     */
    @POST("api/auth/getChatAuthToken")
    suspend fun getChatAuthToken(@Body request: GetChatAuthTokenRequest): CommonResponse<String>

    /**
     * 查询行程详情
     */
    @GET("api/rides/{code}")
    suspend fun getTripOrderDetail(@Path("code") code: String): CommonResponse<TripOrderDetailInfo>

    /**
     * 取消行程
     */
    @DELETE("api/rides/{code}")
    suspend fun cancelTipOrder(@Path("code") code:String,
                               @Query("confirm") confirm: String? = "0",
                               @Query("reason") reason: Long? = 0,
                               @Query("refundReason") refundReason: String? = null):CommonResponse<*>

    /**
     * 校验按钮
     */
    @POST("api/rides/verifyButton/{code}")
    suspend fun verifyButton(@Path("code") code: String):CommonResponse<DriverMsgVo>

    /**
     * 清除消息
     */
    @POST("api/rides/clearMsg/{code}")
    suspend fun clearMsg(@Path("code") code: String):CommonResponse<*>

    /**
     * 查询未读消息
     */
    @POST("api/rides/findUserUnread")
    suspend fun findUserUnread(@Body request: GetUnReadRequest,):CommonResponse<UnReadResponse>

    /**
     * 更新购买数据
     */
    @POST("api/order/updateDualPurchaseData")
    suspend fun updatePurchaseData(@Body request: PurchaseUpdateRequest):CommonResponse<String>
    /**
     * 更新购买数据并返回订单详情
     */
    @POST("api/order/updateDualPurchaseAndDetailData")
    suspend fun updatePurchaseAndDetailData(@Body request: PurchaseUpdateRequest):CommonResponse<TripOrderDetailInfo>
}
