/*
 * Pairs a central Place with the SearchResult gathered around it.
 */
package com.alretia.modulemap.data.grab

import androidx.annotation.Keep
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.entity.SearchResult

@Keep
data class GrabSearchResult(
    val centerPoi: Place,
    val searchResult: SearchResult
)
