/*
 * Shared map values for default zoom, search requests and POI range.
 */
package com.alretia.modulemap.constansts

object MapConstants {
    const val COMMON_ZOOM_LEVEL = 16f // 普通情况下，放大到街区背景
    const val SEARCH_REQUEST_CODE = 4097
    const val SEARCH_POI_RANGE = 100.0
}
