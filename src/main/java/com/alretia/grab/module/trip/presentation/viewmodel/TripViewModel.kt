/*
 * Backs a trip list screen with paged loading and optional polling. PageLoader calls the loader
 * lambda once per page and publishes its outcome on loadResultFlow. The lambda reads tabType at
 * the moment of each request, so callers set tabType before calling loadTripList. A polling
 * coroutine can reload the list every three seconds. onCleared cancels both the loader and any
 * polling job.
 */
package com.alretia.grab.module.trip.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alretia.grab.module.trip.data.api.TripModuleApiService
import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.data.model.TripListData
import com.alretia.grab.module.trip.data.model.TripListRequestInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.data.CommonResponse
import com.alretia.lib_network.data.getResponse
import com.alretia.lib_network.safeApiCall
import com.alretia.libbase.listloader.LoadResult
import com.alretia.libbase.listloader.LoadType
import com.alretia.libbase.listloader.PageLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TripViewModel : ViewModel() {
    internal val apiService: TripModuleApiService =
        ApiServiceFactory.getApiService(TripModuleApiService::class.java)

    //使用PageLoader
    private val loader: suspend (Int) -> List<TripInfo> = { page ->
        val requestInfo = TripListRequestInfo(
            orderStatus = getOrderStatus(),
            pageNum = page,
        )
        val response = safeApiCall { apiService.queryTripList(requestInfo) }?.getResponse()
            ?: throw IllegalStateException("Trip list request failed")
        response.rows.orEmpty()
    }
    private val listLoader = PageLoader(viewModelScope, loader)

    val loadResultFlow: StateFlow<LoadResult<TripInfo>> = listLoader.loadResult

    init {
        viewModelScope.launch { loadResultFlow.collect(::handlePolling) }
    }

    //订单tab类型 0-全部 1-待付款订单 2-已完成
    var tabType: Int = 0

    /**
     * With tabType 1, every TripOrderStatus entry that passes isPendingPayment contributes its
     * code. With tabType 2, only the COMPLETED code is used. Any other value, including 0, sends
     * an empty list.
     */
    private fun getOrderStatus(): List<Int> {
        return when (tabType) {
            1 -> {
                TripOrderStatus.entries
                    .filter { TripOrderStatus.isPendingPayment(it.orderStatus) }
                    .map { it.orderStatus }
            }

            2 -> {
                listOf(TripOrderStatus.COMPLETED.orderStatus)
            }

            else -> {
                emptyList()
            }
        }
    }

    // ==================== 行程状态轮询管理 ====================
    private var pollingJob: Job? = null


    private fun handlePolling(result:LoadResult<TripInfo>) {
        when(result){
            is LoadResult.Error -> {
                stopPolling()
            }
            is LoadResult.Success -> {
                if (shouldStartPolling(result.data)) {
                    startPolling()
                } else {
                    stopPolling()
                }
            }
            else -> {}
        }
    }


    /**
     * 检查是否需要启动轮询
     * 关键逻辑：任意一条行程处于乘车中即启动轮询
     */
    private fun shouldStartPolling(trips: List<TripInfo>): Boolean {
        return trips.any { trip ->
            TripOrderStatus.isRiding(trip.orderStatus)
        }
    }
    /**
     * 启动轮询
     * 3秒间隔调用 loadTripList 刷新行程列表
     */
    private fun startPolling() {
        // This guard keeps a second loop from starting while one is already running.
        if (pollingJob?.isActive == true) {
            return // 已在轮询中
        }
        // The first reload waits 3000 ms, so it does not run at once. Each pass calls loadTripList
        // with MANUAL_REFRESH until the job is cancelled.
        pollingJob = viewModelScope.launch {
            while (isActive) {
                delay(3000L)

             loadTripList(LoadType.MANUAL_REFRESH)
            }
        }
    }

    /**
     * 停止轮询
     */
    private fun stopPolling() {
        pollingJob?.cancel()
        // Clearing the field lets the next startPolling launch a fresh job.
        pollingJob = null
    }
    suspend fun cancelOrder(orderId: String?) =
        apiService.cancelTipOrder(orderId ?: "", "1", 12L)


    fun loadTripList(loadType: LoadType){
            listLoader.load(loadType)
    }

    //====================生命周期方法====================
    override fun onCleared() {
        super.onCleared()
        // The loader is cancelled first, then polling, so no further reloads are queued.
        listLoader.cancel()
        stopPolling()
    }
    fun retry(){
        listLoader.retryLast()
    }
    /**
     * 查询行程列表，请求参数全部使用默认值
     *
     * @return CommonResponse<TripListData>
     */
    suspend fun queryInProgressOrder(): CommonResponse<TripListData> {
        // This request uses TripListRequestInfo defaults, not tabType. It is not wrapped in
        // safeApiCall, so failures reach the caller.
        return apiService.queryTripList(TripListRequestInfo())
    }
}
