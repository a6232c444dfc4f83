/*
 * MVI view model that decides whether to run a not-boarded check for a trip order, and runs that
 * check through NotBoardedScheduler. A TryTriggerNotBoardedJob intent stores the order detail in
 * state and then tests four gates: the device is outside China, the order is driving, detection
 * has not started, and the order is not yet recorded in MMKV. If all pass, it reads the config
 * from the database on IO. It then builds a scheduler that is given the route start point and the
 * device position. When the scheduler fires, the view model records the order and emits
 * ShowNotBoardedPanel. The stop intent, the options-panel intent and onCleared all stop the
 * scheduler.
 */
package com.alretia.grab.module.trip.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.huawei.hms.maps.model.LatLng
import com.tencent.mmkv.MMKV
import com.alretia.grab.module.trip.data.model.NotBoardedConfig
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.presentation.helper.NotBoardedScheduler
import com.alretia.libbase.db.AppDatabase
import com.alretia.modulemap.data.GpsCityRepository
import com.alretia.modulemap.utils.ChinaBoundary
import com.alretia.modulemap.utils.PolylineDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import os.android.OsAndroidComponent
import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState

/**
 * 未上车检测
 */
class NotBoardedVM : MviViewModel<NotBoardedVM.State, NotBoardedVM.Intent, NotBoardedVM.Event>() {

    /**
     * Non-null only after a trigger passes every gate and a config is found; stopJob stops it and
     * sets it back to null.
     */
    private var notBoardedScheduler: NotBoardedScheduler? = null
    /**
     * Lazy, so the database is opened only when a trigger gets past the gates and the config has
     * to be read.
     */
    private val configDatabase by lazy {
        AppDatabase.getDatabase(OsAndroidComponent.applicationContext)
    }

    override fun initState(): State = State()

    override fun onHereDispatcherUiIntent(uiIntent: Intent) {
        when (uiIntent) {
            is Intent.TryTriggerNotBoardedJob -> {
                handleTryTriggerJob(uiIntent.detailInfo)
            }

            Intent.StopNotBoardedJob -> {
                stopJob()
            }

            Intent.ShowNotBoardedOptionsPanel -> {
                showNotBoardedOptionsPanel()
            }
        }
    }

    private fun handleTryTriggerJob(info: TripOrderDetailInfo) {
        // The detail is stored before trying, so the gate checks and the scheduler's location
        // lambda read the latest order from uiState.
        updateUiState { copy(detailInfo = info) }
        tryTriggerNotBoardedJob()
    }

    // 未上车 - 显示选项面板
    private fun showNotBoardedOptionsPanel() {
        // Stops detection first, so the scheduler cannot fire ShowNotBoardedPanel after the
        // options panel has been chosen, and then records the order as handled.
        stopJob()
        val orderId = uiState.value.detailInfo?.externalOrderId
        markJobAsHandled(orderId ?: "")
        sendUiEvent(Event.ShowNotBoardedOptionsPanel)
    }

    // 标记订单已上报
    private fun markJobAsHandled(orderId: String) {
        // The key is built per order id; for example, order A1 gives "NotBoardedJob_A1".
        // tryTriggerNotBoardedJob reads the same key, so a recorded order is skipped on later
        // triggers.
        MMKV.defaultMMKV().encode("NotBoardedJob_$orderId", true)
    }

    private fun stopJob() {
        notBoardedScheduler?.stop()
        notBoardedScheduler = null
    }

    /**
     * Runs on viewModelScope and returns without any state change when the detail or its external
     * order id is missing.
     */
    private fun tryTriggerNotBoardedJob() = viewModelScope.launch {
        val detailInfo = uiState.value.detailInfo ?: return@launch
        val orderId = detailInfo.externalOrderId ?: return@launch

        // 跳过国内
        val gpsPoint = GpsCityRepository.instance.getGpsLocation().value
        val isInChina = ChinaBoundary.isInsideChina(gpsPoint.latitude, gpsPoint.longitude)
        // 只考虑行驶中的订单
        val isDriving = TripOrderStatus.isDriving(detailInfo.orderStatus)
        // 已上报
        val isReported = MMKV.defaultMMKV().decodeBool("NotBoardedJob_$orderId")
        // Any one of these conditions ends the launch; the isDetectionStarted flag keeps a
        // repeated intent from creating a second scheduler.
        if (isInChina || !isDriving || uiState.value.isDetectionStarted || isReported) return@launch

        // Set before the suspending config read, so a trigger that arrives during the read sees
        // the flag and returns.
        updateUiState { copy(isDetectionStarted = true) }

        // The database read is moved off the main thread. A null config ends the job here with
        // isDetectionStarted left true, so later triggers return at the flag check.
        val apiConfig = withContext(Dispatchers.IO) {
            NotBoardedConfig.from(configDatabase.commonConfigDao().getLatestConfig())
        }
        if (apiConfig == null) return@launch

        // 启动未上车检测，提供路线起点与设备当前位置
        notBoardedScheduler = NotBoardedScheduler(apiConfig, viewModelScope) {
            val currentInfo = uiState.value.detailInfo
            val currentLocation = GpsCityRepository.instance.getGpsLocation().value
            val deviceLatLng = LatLng(currentLocation.latitude, currentLocation.longitude)

            val encodedPolyline = currentInfo?.tracker?.route?.encoded_polyline
            var endLatLng: LatLng? = null
            if (!encodedPolyline.isNullOrEmpty()) {
                // The first decoded point is the route's start; endLatLng stays null when the
                // polyline is null or empty, or decodes to no points.
                endLatLng = PolylineDecoder.decodePolylineForGrab(encodedPolyline).firstOrNull()
            }
            // The pair is ordered as the route start point (or null), then the device position.
            Pair(endLatLng, deviceLatLng)
        }
        // This runs when the scheduler fires; recording the order before emitting the event stops
        // a later trigger for the same order from starting again.
        notBoardedScheduler?.start { // MMKV 记录
            markJobAsHandled(orderId)
            sendUiEvent(Event.ShowNotBoardedPanel)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops and releases the scheduler together with the view model.
        stopJob()
    }

    /**
     * Immutable state; every change is made through copy inside updateUiState.
     */
    data class State(
        // 订单详情
        val detailInfo: TripOrderDetailInfo? = null,
        // 是否开启检测
        val isDetectionStarted: Boolean = false,
    ) : UiState

    sealed interface Intent : UiIntent {
        // 尝试启动未上车检测
        data class TryTriggerNotBoardedJob(val detailInfo: TripOrderDetailInfo) : Intent

        // 停止检测
        data object StopNotBoardedJob : Intent

        // 显示未上车选项面板
        data object ShowNotBoardedOptionsPanel : Intent
    }

    sealed interface Event : UiEvent {
        // 显示未上车选项面板
        data object ShowNotBoardedOptionsPanel : Event

        // 显示未上车面板
        data object ShowNotBoardedPanel : Event
    }
}
