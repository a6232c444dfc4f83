/*
 * Parcelable Room row in service_areas, keyed by countryCode, holding a country's name, sort
 * order, optional icon and a mutable city-area list.
 */
package com.alretia.libbase.data

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize
import os.android.mvi.data.source.Bean

@Entity(tableName = "service_areas")
@Parcelize
data class ServiceAreaBean(
    @PrimaryKey val countryCode: String,
    val countryName: String,
    val sort: Int,
    val countryIcon: String? = null,
    var cityAreasList: List<CityArea>? = null
) : Parcelable, Bean
