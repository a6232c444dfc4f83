/*
 * Room type converters that store a city-area list as Gson JSON text and read it back.
 */
package com.alretia.libbase.data

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Room 类型转换器
 * 用于将 List<CityArea> 转换为 Room 支持的类型（如 String）
 */
class ServiceAreaConverters {
    @TypeConverter
    fun fromCityAreaList(value: List<CityArea>?): String {
        return Gson().toJson(value)
    }

    @TypeConverter
    fun toCityAreaList(json: String?): List<CityArea>? {
        // Null or empty text yields a null list without calling Gson.
        if (json.isNullOrEmpty()) {
            return null
        }
        val type = object : TypeToken<ArrayList<CityArea>>() {}.type
        return Gson().fromJson(json, type)
    }
}
