/*
 * Pairs a location with a child location, as sent for selection-proportion lookup.
 */
package com.alretia.modulemap.data.api

import androidx.annotation.Keep

@Keep
data class PoiNameInfo(
    val location: String,
    val childrenLocation: String
)
