/*
 * FavoritesPoiEntity is the name the database, the repository, FavoritesInfo and the favourites
 * screens give the favorites_poi row; FavoritesPoiTable (beside it) is that row.
 */
package com.alretia.modulemap.data.favorites.database

typealias FavoritesPoiEntity = FavoritesPoiTable
