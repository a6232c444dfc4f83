/*
 * Waits two seconds inside a coroutine, then asks the trip list fragment to reload as a manual
 * refresh.
 */
package com.alretia.grab.module.trip.presentation.fragment

import com.alretia.libbase.listloader.LoadType
import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * @Description 延时刷新行程列表
 */
class RefreshDelayAction(private val fragment: TripListFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // delay suspends, so cancelling the scope's job during the wait skips the reload.
        delay(2000)
        LogUtil.d("TripListFragment", "刷新")
        fragment.loadTripList(LoadType.MANUAL_REFRESH)
    }
}
