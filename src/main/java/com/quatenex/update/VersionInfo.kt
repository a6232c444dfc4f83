package com.quatenex.update

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

import os.android.mvi.data.source.Bean

/**
 * 版本更新实体类
 *
 */
@Keep
@Parcelize
data class VersionInfo(
    val apkFileMd5: String?,
    val apkFileSize: Long?,
    val downloadUrl: String?,
    val isForceUpdate: Boolean?,
    val versionCode: Long?,
    val versionContent: String?,
    val versionName: String?,
    val versionTitle: String?
) : Bean, Parcelable
