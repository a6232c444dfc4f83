/*
 * Contract for starting a waiting countdown from an arrival timestamp, stopping it, reading its
 * values through timerFlow, setting the map's bottom offset, and answering the not-boarded panel.
 */
package com.alretia.grab.module.trip.presentation.interfaces

import kotlinx.coroutines.flow.Flow

interface BizController {
    // 设置倒计时
    fun startWaitingCountdownTimer(arrivalTimestamp: Long)

    // 停止倒计时
    fun stopWaitingCountdownTimer()

    // 倒计时的返回值
    val timerFlow: Flow<Int>

    // 地图padding底部
    fun setMapBottomOffset(bottomOffset: Int)

    // 确认已上车
    fun handleConfirmNgBoarded()

    // 未上车
    fun gotoNotBoardedActivity()
}
