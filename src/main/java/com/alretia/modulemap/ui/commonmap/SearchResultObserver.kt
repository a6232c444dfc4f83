/*
 * Collects search results into SearchResultCollector, dropping any result whose uuid equals that
 * of the one before it.
 */
package com.alretia.modulemap.ui.commonmap

import kotlinx.coroutines.flow.distinctUntilChangedBy

class SearchResultObserver(private val fragment: CommonMapFragment) {
    suspend fun observe() {
        with(fragment) {
            // Because the key is the uuid, two consecutive null results, or two results both
            // lacking a uuid, count as equal and the second is dropped.
            viewModel.searchResult.distinctUntilChangedBy(SearchResultUuidMapper())
                .collect(SearchResultCollector(this))
        }
    }
}
