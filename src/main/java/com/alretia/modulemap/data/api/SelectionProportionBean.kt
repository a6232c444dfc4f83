/*
 * Holds the proportion details returned for one location, possibly null.
 */
package com.alretia.modulemap.data.api

import androidx.annotation.Keep

@Keep
data class SelectionProportionBean(
    val location: String,
    val proportionDetailList: List<SelectionProportionDetail>?
)
