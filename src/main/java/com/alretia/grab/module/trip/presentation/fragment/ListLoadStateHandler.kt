/*
 * Routes each list-load result to the matching UI update on the trip list fragment, acting as a
 * suspending callback for load results.
 */
package com.alretia.grab.module.trip.presentation.fragment

import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.libbase.listloader.LoadResult

/**
 * @Description 列表加载状态处理
 */
class ListLoadStateHandler(private val fragment: TripListFragment) :
    suspend (LoadResult<TripInfo>) -> Unit {
    override suspend fun invoke(result: LoadResult<TripInfo>) {
        // Each of the three result types goes to exactly one fragment method; a result of any
        // other type does nothing.
        when (result) {
            is LoadResult.Loading -> {
                fragment.showTipLoading()
            }

            is LoadResult.Error -> {
                fragment.handleErrorUI(result)
            }

            is LoadResult.Success -> {
                fragment.handleSuccessUI(result)
            }
        }
    }
}
