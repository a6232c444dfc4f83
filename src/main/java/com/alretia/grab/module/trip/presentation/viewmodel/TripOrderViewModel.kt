/*
 * Holds the state for one trip-order screen and exposes each remote call as a flow of ResultState
 * values that the UI collects. Order detail is fetched in a polling loop every 2.5 seconds, which
 * ends when the returned status meets TripOrderStatus.needToStopLoop, when stopPolling is called
 * or when the ViewModel is cleared. The cancel-reason and cancel-order calls each run once, and
 * their uncaught coroutine failures are routed by the nested exception handlers into the matching
 * flow. Only one polling job exists at a time, and pollingJob and currentOrderCode are always set
 * or cleared together.
 */
package com.alretia.grab.module.trip.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alretia.grab.module.trip.data.api.TripModuleApiService
import com.alretia.grab.module.trip.data.model.TripOrderCancelReasonResponse
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderRealTimePath
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.data.CommonResponse
import com.alretia.lib_network.data.ResponseCode
import com.alretia.lib_network.data.getResponse
import com.alretia.libbase.data.ResultState
import com.alretia.libbase.ext.safe
import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.seconds

class TripOrderViewModel : ViewModel() {

    private val _tripOrderDetailInfo = MutableStateFlow<ResultState<TripOrderDetailInfo>>(ResultState.Empty)
    val tripOrderDetailInfo: StateFlow<ResultState<TripOrderDetailInfo>> = _tripOrderDetailInfo

    /**
     * Internal rather than private so that CancelReasonExceptionHandler can write Error into it
     * from outside the ViewModel instance.
     */
    internal val _tripOrderCancelReason = MutableStateFlow<ResultState<TripOrderCancelReasonResponse>>(ResultState.Empty)
    val tripOrderCancelReason: StateFlow<ResultState<TripOrderCancelReasonResponse>> = _tripOrderCancelReason

    // 取消订单结果 StateFlow
    internal val _tripOrderCancelTripOrder = MutableStateFlow<ResultState<Pair<Int, String>>>(ResultState.Empty)
    val tripOrderCancelTripOrder: StateFlow<ResultState<Pair<Int, String>>> = _tripOrderCancelTripOrder

    private val apiService = ApiServiceFactory.getApiService(TripModuleApiService::class.java)

    /**
     * The single active detail-polling coroutine; stopPolling cancels it and sets it back to null.
     */
    private  var pollingJob: Job? = null

    /**
     * The order code that pollingJob is polling, used to skip a repeat request for the same order;
     * cleared together with pollingJob so that a later call for the same code starts a new loop.
     */
    private var currentOrderCode: String? = null

    /**
     * Internal so that RealTimePathExceptionHandler can write to it; realTimePath below exposes
     * this same flow instance.
     */
    internal val _realTimePath = MutableStateFlow<ResultState<TripOrderRealTimePath>>(ResultState.Empty)
    val realTimePath: MutableStateFlow<ResultState<TripOrderRealTimePath>> = _realTimePath

    val isPaidUnPayOrder = MutableLiveData(false)
    
    /**
     * 将编码后的路线发布为实时路径
     */
    fun freshMapView(
        encodedPolyline: String?,
        status: TripOrderStatus,
        tripOrderDetailInfo: TripOrderDetailInfo?
    ) {

        // The handler turns any throw inside the block into a generic Error on the path flow
        // instead of letting it reach the scope.
        viewModelScope.launch(RealTimePathExceptionHandler(this@TripOrderViewModel)) {
            if (!encodedPolyline.isNullOrEmpty()) {
                _realTimePath.value = ResultState.Success( TripOrderRealTimePath(encodedPolyline, status.orderStatus, tripOrderDetailInfo) )
            } else {
                // A null or empty polyline publishes Error rather than a path, so collectors never
                // receive a Success without a route.
                _realTimePath.value = ResultState.Error(Throwable("encoded_polyline is not null"))
            }
        }
    }

    fun getTripOrderCancelReasons(orderCode: String?) {
        // Loading is published before validation, so an empty code shows Loading and then Error
        // straight away.
        _tripOrderCancelReason.value = ResultState.Loading
        if (orderCode.isNullOrEmpty()) {
            _tripOrderCancelReason.value = ResultState.Error(Throwable("orderCode is not null"))
            return
        }
        try {
            viewModelScope.launch(TripOrderViewModel.CancelReasonExceptionHandler(this@TripOrderViewModel)) {
                val response = apiService.getTripOrderCancelReasons(orderCode)
                // A null response or a null unwrapped result publishes Empty, not Error.
                val result = response?.let { it.getResponse() }
                if (result != null) {
                    _tripOrderCancelReason.value = ResultState.Success(result)
                } else {
                    _tripOrderCancelReason.value = ResultState.Empty
                }
            }
        } catch (e: Exception) {
            _tripOrderCancelReason.value = ResultState.Error(Throwable(e.message.toString()))
        }
    }

    /**
     * 支持轮询
     * @param orderCode 订单号
     */
    fun getTripOrderDetailInfo(orderCode: String?) {
        if (orderCode.isNullOrEmpty()) {
            _tripOrderDetailInfo.value = ResultState.Error(Throwable("orderCode is null"))
            LogUtil.d(TAG, "request tripDetail orderCode is empty", force = true)
            return
        }
        // 如果已经有一个相同订单号的轮询正在运行，则跳过
        if (pollingJob?.isActive == true && currentOrderCode == orderCode) {
            LogUtil.d(TAG, "polling already active for $orderCode, skip new request", force = true)
            return
        }
        // 取消旧的轮询任务
        stopPolling("Switch orderCode to $orderCode")
        // Set before launch so that the duplicate check sees the new code as soon as this method
        // returns.
        currentOrderCode = orderCode
        pollingJob = viewModelScope.launch {
            while (isActive) {
                // Every cycle first publishes Loading, so collectors see Loading and then a result
                // on each 2.5-second round.
                _tripOrderDetailInfo.value = ResultState.Loading
                LogUtil.d(TAG, "polling... to $orderCode", force = true)
                try {
                    val response = apiService.getTripOrderDetail(orderCode)
                    if (response != null && response.code == ResponseCode.SUCCESS) {
                        // A payload that is not a TripOrderDetailInfo throws ClassCastException
                        // here, which the catch below turns into Error.
                        val result: TripOrderDetailInfo? = response.data?.let { it as TripOrderDetailInfo }
                        if (result == null) {
                            LogUtil.d(TAG, "stop polling by empty result to $orderCode", force = true)
                            _tripOrderDetailInfo.value = ResultState.Empty
                        } else {
                            // 成功收到结果
                            _tripOrderDetailInfo.value = ResultState.Success(result)
                            LogUtil.d(TAG, "polling success to $orderCode", force = true)
                            // 检查停止条件
                            if (TripOrderStatus.needToStopLoop(result.orderStatus)) {
                                LogUtil.d(TAG, "stop polling by condition to $orderCode", force = true)
                                // Cancels this same job and clears currentOrderCode. The break
                                // then leaves the loop at once, so it does not go on to the delay.
                                stopPolling("stop Polling")
                                break
                            }
                        }
                    } else {
                        LogUtil.d(TAG, "stop polling by response error to $orderCode", force = true)
                        val msg = response?.msg ?: "Unknown error"
                        // After an error or an empty result the loop still waits and polls again.
                        // Only a stop status, stopPolling or clearing ends it.
                        _tripOrderDetailInfo.value = ResultState.Error(Throwable(msg))
                    }
                } catch (exception: CancellationException) {
                    throw exception
                } catch (exception: Exception) {
                    LogUtil.e(TAG, "stop polling by exception: ${exception.message} to $orderCode", force = true)
                    _tripOrderDetailInfo.value = ResultState.Error(Throwable(exception.message ?: "Unknown exception"))
                }
                // Runs after both success and failure, so requests are spaced at least 2.5 seconds
                // apart, plus the time the request takes.
                delay(2.5.seconds) // 轮询间隔
            }
        }
    }

    /**
     * Passed to launch in getTripOrderCancelReasons. Using CoroutineExceptionHandler as the
     * element key lets the coroutine machinery find it and send uncaught exceptions to
     * handleException, which publishes them as Error on the cancel-reason flow.
     */
    class CancelReasonExceptionHandler(
        val viewModel: TripOrderViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel._tripOrderCancelReason.value = ResultState.Error(exception)
        }
    }

    class RealTimePathExceptionHandler(
        val viewModel: TripOrderViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // The original exception is dropped and every failure is published with the same fixed
            // message.
            viewModel._realTimePath.value = ResultState.Error(Throwable("unKown Error"))
        }
    }

    /**
     * Used by cancelOrder so that a throw from the cancel call ends as Error on the cancel-order
     * flow.
     */
    class CancelOrderExceptionHandler(
        val viewModel: TripOrderViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel._tripOrderCancelTripOrder.value = ResultState.Error(exception)
        }
    }

    /**
     * 取消订单网络请求，并处理回调结果
     */
    fun cancelOrder(orderCode: String?, confirm: String = "0", reason: Long = 12, reasonTitle: String?=null) {
        // 1. 在开始请求前，设置为加载中状态
        _tripOrderCancelTripOrder.value = ResultState.Loading

        // 2. 校验参数
        if (orderCode.isNullOrEmpty()) {
            _tripOrderCancelTripOrder.value = ResultState.Error(Throwable("orderCode is not null"))
            return
        }

        // 3. 发起网络请求
        try {
            // Any non-null response is published as Success, even one whose code is not 200. A
            // null response is published as Error.
            viewModelScope.launch(CancelOrderExceptionHandler(this@TripOrderViewModel)) {

                // 调用取消订单的接口
                val response = apiService.cancelTipOrder(orderCode, confirm, reason, reasonTitle)

                // 4. 处理回调结果
                if (response != null) {
                    // 如果 response 不为 null，说明请求成功
                    // 从response中提取有意义的数据 Pair(状态码, 消息)
                    val successData = Pair(response.code, response.msg)
                    _tripOrderCancelTripOrder.value = ResultState.Success(successData)
                } else {
                    // 如果 response 为 null，说明请求失败
                    _tripOrderCancelTripOrder.value = ResultState.Error(Throwable("delete order failed"))
                }
            }
        } catch (e: Exception) {
            // 捕获其他可能的异常
            _tripOrderCancelTripOrder.value = ResultState.Error(Throwable(e.message.toString()))
        }
    }

    /**
     * Runs in the caller's coroutine and publishes nothing, so a network exception propagates to
     * the caller.
     */
    suspend fun cancelOrderResult(
        orderCode: String?,
        cancelled: String = "0",
        reason: Long = 12
    ) : CommonResponse<*>? {

        return apiService.cancelTipOrder(orderCode.safe(), cancelled, reason)
    }

    /**
     * Same call as cancelOrderResult, but any Exception other than cancellation is mapped to a null
     * result, so a caller cannot tell a thrown failure from a null response.
     */
    suspend fun cancelOrderSuspend(
        orderCode: String,
        cancelled: String = "0",
        reason: Long = 12
    ) : CommonResponse<*>? = try { apiService.cancelTipOrder(orderCode, cancelled, reason) } catch (e: CancellationException) { throw e } catch (e: Exception) { null }

    /**
     * 更新订单是否已支付
     */
    fun updatePaidStatus(isPaid: Boolean) {
        // Must run on the main thread, because MutableLiveData.value asserts the main thread.
        isPaidUnPayOrder.value = isPaid
    }

    override fun onCleared() {
        LogUtil.d(TAG, "onCleared ", force = true)
        // Cancels the polling loop before the scope goes away and clears the stored order code
        // with it.
        stopPolling("ViewModel onCleared")
        super.onCleared()
    }

    /**
     * 外部可以主动停止轮询
     */
    fun stopPolling(from:String) {
        // Safe to call when nothing is polling, because each step tolerates a null job.
        pollingJob?.cancel()
        pollingJob = null
        currentOrderCode = null
        LogUtil.d(TAG, "stopPolling from:$from", force = true)
    }

    companion object {
        private const val TAG = "TripOrderViewModel"
    }

}
