/*
 * Key function for distinctUntilChangedBy that maps a search result to its uuid, or null for a
 * null result.
 */
package com.alretia.modulemap.ui.commonmap

import com.alretia.modulemap.entity.SearchResult

class SearchResultUuidMapper : (SearchResult?) -> String? {

    override fun invoke(result: SearchResult?): String? {
        return result?.uuid
    }
}
