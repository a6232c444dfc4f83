/*
 * The state of a list's next page: not loading (endOfPaginationReached once the last page is in),
 * loading, or failed with its error.
 */
package com.alretia.libbase.adapter.loadState

sealed class LoadState(val endOfPaginationReached: Boolean) {
    class NotLoading(endOfPaginationReached: Boolean) : LoadState(endOfPaginationReached)
    object Loading : LoadState(false)
    class Error(val error: Throwable) : LoadState(false)
}
