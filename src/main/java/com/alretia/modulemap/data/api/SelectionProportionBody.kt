/*
 * Request body for selection proportions; @Keep preserves field names for serialization.
 */
package com.alretia.modulemap.data.api

import androidx.annotation.Keep

@Keep
data class SelectionProportionBody(
    val type: Int,
    val regionCode: String,
    val selectionProportionList: List<PoiNameInfo>
)
