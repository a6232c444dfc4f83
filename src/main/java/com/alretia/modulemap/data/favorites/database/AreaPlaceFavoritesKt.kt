/*
 * Small helpers that match AreaPlace items against saved POI ids.
 */
package com.alretia.modulemap.data.favorites.database

import com.alretia.modulemap.entity.AreaPlace

internal fun AreaPlace.isFavorites(favoritesPoiId: List<String>) = poi_id in favoritesPoiId

/**
 * A null list gives an empty array.
 */
internal fun mapToPoiIds(list: List<AreaPlace>?) = list?.map { it.poi_id }.orEmpty().toTypedArray()
