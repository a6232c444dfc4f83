/*
 * Mutable area holding plots, triple-nested polygon point lists, id and type.
 */
package com.alretia.modulemap.entity

data class Area(
    var plots: List<Plots>? = listOf(),
    var polygons: List<List<List<PolygonPoint>>>? = listOf(),
    var id: String = "",
    var type: String? = "",
)
