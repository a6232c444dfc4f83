/*
 * The trip module's service for other modules: the feedback page lets the user pick the trips a
 * feedback is about through choiceFeedbackTrip.
 */
package com.alretia.grab.module.trip.serviceImp

import android.content.Context
import androidx.fragment.app.FragmentActivity
import os.android.enable.OnCompleteListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.alretia.grab.module.trip.data.api.TripModuleApiService
import com.alretia.grab.module.trip.data.model.TripListData
import com.alretia.grab.module.trip.data.model.TripListRequestInfo
import com.alretia.grab.module.trip.presentation.dialog.ChoiceTripDialog
import com.alretia.libbase.arouter.ITripModuleService
import component.biz.BizResult
import kotlinx.coroutines.suspendCancellableCoroutine
import os.android.network.api.request
import kotlin.coroutines.resume

@Route(path = "/trip/module")
class TripModuleServiceImpl : ITripModuleService {
    override fun init(context: Context?) {
    }

    /**
     * Shows the user's recent trips in a ChoiceTripDialog (it pages on by itself) with the given
     * order ids ticked. Answers a toast when the trips can't be had or there are none; else no
     * toast and the order ids chosen when the dialog completes, or the given ones when it closes.
     */
    override suspend fun choiceFeedbackTrip(activity: FragmentActivity, list: List<String>): Pair<String, List<String>> {
        val result: BizResult<TripListData> = TripModuleApiService.create().request {
            queryRecentTripList(TripListRequestInfo(pageNum = 1, pageSize = PAGE_SIZE))
        }
        if (!result.isSuccess) return (result.exception?.message ?: "") to list
        val trips = result.data?.rows.orEmpty().map { it.copy(select = it.orderId in list) }
        if (trips.isEmpty()) return NO_TRIPS to list
        return suspendCancellableCoroutine { continuation ->
            val dialog = ChoiceTripDialog.newInstance(trips, (result.data?.pages ?: 1) > 1)
            dialog.setOnChoiceComplete { if (continuation.isActive) continuation.resume("" to it) }
            dialog.addOnCompleteListener(OnCompleteListener { if (continuation.isActive) continuation.resume("" to list) })
            dialog.show(activity.supportFragmentManager, "ChoiceTripDialog")
        }
    }

    companion object {
        private const val PAGE_SIZE = 5
        private const val NO_TRIPS = "暂无可选择的行程"
    }
}
