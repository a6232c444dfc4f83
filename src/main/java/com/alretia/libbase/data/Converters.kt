/*
 * Room type converters that store lists and objects as Gson JSON strings and rebuild them on read,
 * each pair handling null and bad input differently.
 */
package com.alretia.libbase.data

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alretia.libbase.ext.gson
import com.alretia.libbase.ext.toJson

class Converters {

    @TypeConverter
    fun fromCountryCodeList(value: ArrayList<CountryCode>?): String {
        // A null list becomes the text null, which Gson later reads back as null.
        return Gson().toJson(value)
    }

    @TypeConverter
    fun toCountryCodeList(json: String?): ArrayList<CountryCode>? {
        // Empty text is returned as null without reaching Gson.
        if (json.isNullOrEmpty()) return null
        // The anonymous TypeToken subclass keeps the generic element type that erasure would drop.
        val type = object : TypeToken<ArrayList<CountryCode>>() {}.type
        return Gson().fromJson(json, type)
    }

    @TypeConverter
    fun fromDriverMessageTranslation(value: DriverMessageTranslation?): String? {
        return value?.let { Gson().toJson(it) }
    }

    @TypeConverter
    fun toDriverMessageTranslation(value: String?): DriverMessageTranslation? {
        return value?.let {
            try {
                Gson().fromJson(it, DriverMessageTranslation::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    @TypeConverter
    fun fromSurveyList(list: List<SurveyInfo>?): String? {
        return list?.toJson()
    }

    @TypeConverter
    fun toSurveyList(json: String?): List<SurveyInfo>? {
        if (json == null) return null
        val gson = gson(true)
        return gson.fromJson(json, object : TypeToken<List<SurveyInfo>>() {}.type)
    }
}
