/*
 * Carries a place name, description and distance as display strings.
 */
package com.alretia.modulemap.entity

data class SearchResultBean(
    val placeName: String,
    val placeDesc: String,
    val distance: String
)
