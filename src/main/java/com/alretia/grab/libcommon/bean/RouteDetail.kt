package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * @discription 路程详情信息
 */
@Parcelize
data class RouteDetail(
    val duration: Long? = 0L,//持续时间
    val distance: Double = 0.0,//距离
    val traffic: List<Int> = emptyList(),//交通状况
    val encodedPolyline: String = ""//点坐标信息
) : Parcelable
