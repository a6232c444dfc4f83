/*
 * Describes the assigned vehicle; every field defaults to an empty string, so none can be null.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TripOrderVehincleInfo(
    val color: String = "", // 车辆颜色
    val iconUrl: String = "", // 车辆图标
    val model: String = "", // 车型
    val plate_number: String = "" // 车牌号
) : Parcelable
