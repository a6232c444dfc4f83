/*
 * Applies one estimation ResultState to the activity's UI and fields. Error and Empty both clear
 * the discount tag and pass true or false to showErrorUI. Success stores the response and redraws
 * the list.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.libbase.data.ResultState
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import component.biz.BizException

/** 处理预估结果的各类状态（加载中/结果/错误/空） */
internal fun TripActivity.handleEstimationState(state: ResultState<EstimationResponseData>) {
    when (state) {
        is ResultState.Loading -> showLoading()
        is ResultState.Error -> run {
            val ex = state.throwable
            // Only BizException errors are logged; other throwables go straight to the error UI.
            if (ex is BizException) {
                val code = ex.bizCode.code
                val msg = ex.message
                LogUtil.e("TripActivity", "Error: $code - $msg", null, false, true)
                // Only code 416 shows its message as a toast; other codes are only logged.
                when (code) {
                    416 -> {
                        ToastHelper.showShort(msg)
                    }
                }
            }
            showErrorUI(true)
            updateAlipayDiscountTag(null) // 清除激励文案
        }
        is ResultState.Empty -> run {
            showErrorUI(false)
            updateAlipayDiscountTag(null) // 清除激励文案
        }
        is ResultState.Success -> {
            val data = state.data
            // A success resets expiredCount to 0 before estimationData and estimations are
            // replaced.
            expiredCount = 0
            // 更新激励文案
            updateAlipayDiscountTag(data.getAlipayDiscountText())
            estimationData = data
            estimations = data.estimations
            showErrorUI(false)
            freshEstimationsView(data) // 刷新估价列表
            hideLoading()
        }
    }
}
