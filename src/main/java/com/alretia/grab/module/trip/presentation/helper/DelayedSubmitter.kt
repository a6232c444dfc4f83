/*
 * Runs a submitted block after a short delay on the given scope. A new submit replaces a block
 * still waiting, so bursts of map redraws (polling results arriving close together) draw only the
 * latest one. cancel drops the waiting block.
 */
package com.alretia.grab.module.trip.presentation.helper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 延迟提交器 (地图刷新节流)
 */
class DelayedSubmitter(
    private val scope: CoroutineScope,
    private val delayMillis: Long = 300L,
) {
    private var job: Job? = null

    /**
     * 提交任务: 取消尚未执行的上一个任务, 延迟后执行本任务
     */
    fun submit(block: suspend () -> Unit) {
        job?.cancel()
        job = scope.launch {
            delay(delayMillis)
            block()
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
    }
}
