/*
 * Holds one child location and its proportion, both optional strings.
 */
package com.alretia.modulemap.data.api

import androidx.annotation.Keep

@Keep
data class SelectionProportionDetail(
    val childrenLocation: String?,
    val proportion: String?
)
