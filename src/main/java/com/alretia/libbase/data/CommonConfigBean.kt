/*
 * Holds a set of configuration values as one immutable record with three roles: Gson fills it from
 * JSON, Room stores it as a row of the common_config table, and Parcelize lets it travel between
 * Android components. Every property has a default, so a no-argument instance gets empty strings,
 * false and nulls.
 */
package com.alretia.libbase.data

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Leaving id at 0 lets Room generate the key on insert. Converters turns the list and object
 * fields into storable columns. Properties without SerializedName use their own names as JSON
 * keys, while "faq_information" fills fqaUrl and "gc_voc_switch" fills surveyList.
 */
@Entity(tableName = "common_config")
@TypeConverters(Converters::class)
@Parcelize
data class CommonConfigBean(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val private_agreementscn: String = "",
    val embassy_hotline: String = "",
    val country_phone_regex: ArrayList<CountryCode>? = null,
    val user_agreements: String = "",
    val advance_payment: String = "",
    val user_agreementscn: String = "",
    val test_version_agreements: String = "",
    val private_agreements: String = "",
    @ColumnInfo(name = "driver_message_translation")
    val driver_message_translation: DriverMessageTranslation? = null,

    @ColumnInfo(name = "announcement_flag")
    val announcement_flag: Boolean = false,

    @SerializedName("faq_information")
    val fqaUrl: String? = null,

    @SerializedName("gc_voc_switch")
    @ColumnInfo(name = "surveyList")
    val surveyList: List<SurveyInfo>? = null,

    val search_regex: String? = null,

    @SerializedName("not_boarded_unmet")
    @ColumnInfo(name = "not_boarded_unmet")
    val notBoardedUnmet: Int? = null,

    @SerializedName("not_boarded_flag")
    @ColumnInfo(name = "not_boarded_flag")
    val notBoardedFlag: Int? = null,

    @SerializedName("not_boarded_num")
    @ColumnInfo(name = "not_boarded_num")
    val notBoardedNum: Int? = null,

    @SerializedName("not_boarded_duration")
    @ColumnInfo(name = "not_boarded_duration")
    val notBoardedDuration: Int? = null,

    @SerializedName("not_boarded_difference_duration")
    @ColumnInfo(name = "not_boarded_difference_duration")
    val notBoardedInterval: Int? = null,

    @SerializedName("not_boarded_distance")
    @ColumnInfo(name = "not_boarded_distance")
    val notBoardedDistance: Int? = null
) : Parcelable
