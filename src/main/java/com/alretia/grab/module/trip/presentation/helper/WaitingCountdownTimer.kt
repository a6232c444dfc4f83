/*
 * Publishes how many whole seconds have passed since arrival at the pickup point, refreshing the
 * value once a second in a coroutine. Each tick recomputes the value from the synced server clock
 * instead of counting ticks, so slow ticks or a late start cause no drift. start cancels any
 * running loop before launching a new one, so only one loop is active, and stop cancels it and can
 * zero the value.
 */
package com.alretia.grab.module.trip.presentation.helper

import com.alretia.lib_network.interceptor.ServerTimeSync
import com.alretia.libbase.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 等客倒计时工具类
 *
 * 仅通过时间戳独立计算经过时间。
 */
class WaitingCountdownTimer(
    private val scope: CoroutineScope,
) {
    private val _waitingSeconds = MutableStateFlow(0)
    val waitingSeconds: StateFlow<Int> = _waitingSeconds

    private var job: Job? = null

    /**
     * 启动等客计时
     * @param arrivalTimestamp 到达接驾点的时间戳
     */
    fun start(arrivalTimestamp: Long) {
        // 防重复：如果已在计时中，先关闭
        job?.cancel()
        job =
            scope.launch(Dispatchers.Default) {
                runCatching {
                    while (isActive) {
                        // For example, a timeServer of 1_000_125_000 divided by 1000 gives
                        // 1_000_125, and minus an arrival of 1_000_100 that gives 25, so
                        // arrivalTimestamp must use the unit of timeServer / 1000.
                        val elapsed = (ServerTimeSync.timeServer / 1000) - (arrivalTimestamp)
                        // A server clock behind the arrival time would give a negative count,
                        // which is shown as 0.
                        _waitingSeconds.value = elapsed.coerceAtLeast(0L).toInt()
                        delay(1000)
                    }
                }.exceptionOrNull()?.let { e ->
                    if (e !is CancellationException) {
                        // Cancellation from stop or a restart is filtered out, so only real
                        // failures are logged.
                        LogUtil.e("WaitingCountdownTimer", "timer failed", e)
                    }
                }
            }
    }

    /**
     * 停止计时
     * @param reset 是否将计时秒数归零（true 用于行程结束时清理）
     */
    fun stop(reset: Boolean = false) {
        job?.cancel()
        job = null
        if (reset) {
            // Without reset, the last count stays published after stopping.
            _waitingSeconds.value = 0
        }
    }
}
