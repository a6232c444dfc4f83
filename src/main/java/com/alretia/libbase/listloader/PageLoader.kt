/*
 * Loads pages through a suspend loader in the given scope and publishes Loading, Success or Error
 * on a StateFlow. Every type but LOAD_MORE restarts at the first page. Only one job runs at a
 * time, and the page advances only after a full page arrives.
 */
package com.alretia.libbase.listloader

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PageLoader<T>(
    private val scope: CoroutineScope,
    private val loader: suspend (page: Int) -> List<T>,
    private val config: Config = Config()
) {
    private var loadJob: Job? = null
    private val _loadResult = MutableStateFlow<LoadResult<T>>(LoadResult.Loading(LoadType.INITIAL))

    private var currentPage: Int = config.firstPage
        private set(value){
            field = value
        }

    private var lastLoadType: LoadType = LoadType.INITIAL

    val loadResult: StateFlow<LoadResult<T>> = _loadResult

    data class Config(
        val firstPage: Int = 1,
        val pageSize: Int = 10,
        val supportPaging: Boolean = true,
        val autoClearOnRefresh: Boolean = true

    )

    fun cancel() {
        loadJob?.cancel()
        loadJob = null
    }

    fun isLoading(): Boolean {
        return loadJob?.isActive == true
    }

    fun load(type: LoadType) {
        // Calls made while a job is still active are dropped, not queued.
        if (isLoading()) return // 防止重复加载

        if (!config.supportPaging && type == LoadType.LOAD_MORE) {
            return
        }

        lastLoadType = type

        when (type) {
            // Only INITIAL emits Loading; refreshes and load-more keep the previous result visible
            // until the job ends.
            LoadType.INITIAL -> _loadResult.value = LoadResult.Loading(type)
            else -> {}
        }

        when (type) {
            LoadType.LOAD_MORE -> {}
            else -> {
                currentPage = config.firstPage
            }
        }

        loadJob = scope.launch {
            try {
                val data = loader(currentPage)
                // A short page ends paging: with pageSize 10, 7 items give isLastPage true and
                // currentPage stays put.
                val isLastPage = if (config.supportPaging) data.size < config.pageSize else true

                _loadResult.value = LoadResult.Success(type, data, isLastPage)
                if (!isLastPage) {
                    currentPage++
                }

            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // currentPage is unchanged on failure, so retryLast requests the same page again.
                _loadResult.value = LoadResult.Error(type, e)
            }
        }
    }

    fun retryLast() {
        load(lastLoadType)
    }

}
