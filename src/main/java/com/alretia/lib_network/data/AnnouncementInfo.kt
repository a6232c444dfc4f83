/*
 * Carries one announcement, every field nullable and defaulted for missing data.
 */
package com.alretia.lib_network.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Generates the Parcelable implementation from the constructor properties.
 */
@Parcelize
data class AnnouncementInfo(
    val title: String? = "",
    val text: String? = "",
    val endTime: String? = "",
    val closeable: Boolean? = false,
    val status: Int?=1,
    val id: Int?=0
) :
    Parcelable
