/*
 * Turns each state of a place lookup into UI changes on MapLocationActivity. Loading shows the
 * loading indicator, Empty and Error hide it, and Error also toasts and logs a message. On Success
 * the found place is stored as the start or end point, and once both points are set the screen
 * hands them to the trip flow.
 */
package com.alretia.grabandroid.ui

import android.view.View
import com.alretia.grab.module.trip.presentation.TripSource
import com.alretia.libbase.data.ResultState
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.extands.transform2Itinerary
import com.alretia.modulemap.manager.MapMarkerManager
import component.biz.BizException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun MapLocationActivity.observePlaceState(it: ResultState<AreaPlace>) {
    when (it) {
        is ResultState.Loading -> showLoading()
        is ResultState.Error -> {
            hideLoading()
            // 业务错误处理逻辑
            val throwable = it.throwable
            if (throwable is BizException) {
                val errorCode = throwable.bizCode.code
                var errorMessage = throwable.message

                // Code -1 replaces the exception's message with fixed text, and every other code
                // keeps throwable.message, which may be null.
                when (errorCode) {
                    // 可以根据具体的业务错误码做特殊处理
                    -1 -> {
                        // 系统错误
                        errorMessage = "系统错误，请稍后重试"
                    }
                }
                // 显示错误信息
                ToastHelper.showShort(errorMessage)
                LogUtil.e("TripActivity", "Error: $errorCode - $errorMessage")
            } else {
                ToastHelper.showShort(throwable.message)
            }
        }

        is ResultState.Success -> {
            // UI work is forced onto the main thread, whatever dispatcher this suspend function
            // was called from.
            withContext(Dispatchers.Main) {
                MapMarkerManager.clearOverlay()
                //两个按钮都出现的时候，搜索地址成功之后进入tripActivity
                updateStartOrEndPoint(it.data)
                val start = binding.selectRidePoint.getPlace(true)
                val end = binding.selectRidePoint.getPlace(false)
                if (start != null && end != null) {
                    toTrip(
                        start.transform2Itinerary(),
                        end.transform2Itinerary(),
                        null,
                        source = if (start.isFromFavorites || end.isFromFavorites) {
                            TripSource.favoritePoi
                        } else {
                            null
                        }
                    )
                }
                // The 200 ms pause suspends before the confirm button is hidden and loading ends,
                // so both happen after toTrip returns.
                delay(200)
                binding.confirmRidePoint.visibility = View.GONE
                hideLoading()
            }
        }

        is ResultState.Empty -> hideLoading()
    }
}
