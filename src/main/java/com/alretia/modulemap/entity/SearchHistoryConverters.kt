/*
 * Converts map entity fields to and from text columns for Room. Lists, points, time zones, tags,
 * places and polygons go through Gson as JSON text, and the selection mode is stored by its enum
 * name. Each method makes its own Gson, so the converters share no state and can be called in any
 * order. Readers treat empty text differently: some return an empty list and others return null.
 */
package com.alretia.modulemap.entity

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alretia.modulemap.manager.TripPointManager

/**
 * Room类型转换器
 */
class SearchHistoryConverters {
    @TypeConverter
    fun fromImages(value: List<PoiImage>?): String {
        return Gson().toJson(value)
    }

    @TypeConverter
    fun toImageList(json: String?): List<PoiImage>? {
        // Null or empty text gives an empty list here, not null as in toTags and toPlaceList.
        if (json.isNullOrEmpty()) return emptyList()
        // The anonymous TypeToken keeps the generic element type that erasure drops, so Gson
        // builds PoiImage objects instead of maps.
        val listType = object : TypeToken<List<PoiImage>>() {}.type
        return Gson().fromJson(json, listType)
    }

    @TypeConverter
    fun fromPoint(value: Point): String {
        return Gson().toJson(value)
    }

    @TypeConverter
    fun toPoint(json: String): Point {
        val type = object : TypeToken<Point>() {}.type
        return Gson().fromJson<Point>(json, type)
    }

    @TypeConverter
    fun fromTimeZone(value: TimeZone): String {
        return Gson().toJson(value)
    }

    @TypeConverter
    fun toTimeZone(json: String): TimeZone {
        val type = object : TypeToken<TimeZone>() {}.type
        return Gson().fromJson<TimeZone>(json, type)
    }

    @TypeConverter
    fun fromTags(value: List<PlaceTag>?): String {
        return Gson().toJson(value)
    }

    @TypeConverter
    fun toTags(json: String?): List<PlaceTag>? {
        // An empty column gives null here, so callers must handle a missing tag list.
        if (json.isNullOrEmpty()) return null
        val listType = object : TypeToken<List<PlaceTag>>() {}.type
        return Gson().fromJson(json, listType)
    }

    @TypeConverter
    fun fromAdministrativeAreaList(value: List<Administrative?>?): String {
        return Gson().toJson(value)
    }

    @TypeConverter
    fun toAdministrativeAreaList(json: String?): List<Administrative?>? {
        if (json.isNullOrEmpty()) return null
        val listType = object : TypeToken<List<Administrative?>>() {}.type
        return Gson().fromJson(json, listType)
    }

    @TypeConverter
    fun fromStringList(value: List<String>?): String {
        return Gson().toJson(value)
    }

    @TypeConverter
    fun toStringList(json: String?): List<String> {
        if (json.isNullOrEmpty()) return emptyList()
        val listType = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson<List<String>>(json, listType)
    }

    @TypeConverter
    fun fromPlaceList(value: List<Place>?): String {
        return Gson().toJson(value)
    }

    @TypeConverter
    fun toPlaceList(json: String?): List<Place>? {
        if (json.isNullOrEmpty()) return null
        val listType = object : TypeToken<List<Place>>() {}.type
        return Gson().fromJson(json, listType)
    }

    // 复杂路径多边形列表转换
    @TypeConverter
    fun fromPolygonList(polygons: List<List<List<PolygonPoint>>>): String {
        return Gson().toJson(polygons)
    }

    @TypeConverter
    fun toPolygonList(json: String): List<List<List<PolygonPoint>>>? {
        // Only an exact empty string gives null, because the parameter is non-null.
        if (json.isEmpty()) return null
        return Gson().fromJson(json, object : TypeToken<List<List<List<PolygonPoint>>>>() {}.type)
    }

    @TypeConverter
    fun fromSelectionMode(mode: TripPointManager.SelectionMode): String {
        // The constant's name is stored, so renaming a SelectionMode constant changes the written
        // value.
        return mode.name
    }

    @TypeConverter
    fun toSelectionMode(name: String): TripPointManager.SelectionMode {
        // valueOf throws IllegalArgumentException for a stored name that matches no constant, such
        // as the name of a renamed one.
        return TripPointManager.SelectionMode.valueOf(name)
    }
}
