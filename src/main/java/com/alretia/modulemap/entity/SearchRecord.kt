/*
 * Holds a place name, description and distance as plain text.
 */
package com.alretia.modulemap.entity

data class SearchRecord(
    /**
     * 位置名称
     */
    val placeName: String,
    /**
     * 位置描述
     */
    val placeDesc: String,

    val distance: String
)
