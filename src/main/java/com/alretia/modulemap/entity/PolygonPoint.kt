package com.alretia.modulemap.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// 坐标点（经度在前，纬度在后）
@Parcelize
data class PolygonPoint(var lng: Double = 0.0, var lat: Double = 0.0) : Parcelable
