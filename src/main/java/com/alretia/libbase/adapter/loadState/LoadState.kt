/*
 * The paging state a list's footer shows: not loading (with whether the last page is in),
 * loading the next page, or failed with the error.
 */
package com.alretia.libbase.adapter.loadState

sealed class LoadState {
    data class NotLoading(val endOfPaginationReached: Boolean) : LoadState()
    data object Loading : LoadState()
    data class Error(val error: Throwable) : LoadState()
}
