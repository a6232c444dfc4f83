/*
 * Wraps a pickup or dropoff id string without allocation and maps it to
 * TripPointManager.SelectionMode. The private constructor limits values to the two companion
 * constants.
 */
package com.alretia.modulemap.data.repository

import com.alretia.modulemap.manager.TripPointManager

/**
 * @Description: file:TripPoiType 接送点类型工具类
 */
@JvmInline
value class TripPoiType private constructor(val id: String) {
    companion object {
        val upCarPoi: TripPoiType = TripPoiType("pickup")
        val downCarPoi: TripPoiType = TripPoiType("dropoff")

        fun valueOf(up: Boolean) =
            if (up == false)
                downCarPoi
            else
                upCarPoi

        /**
         * Any id other than dropoff, including null or an unknown string, yields upCarPoi.
         */
        fun valueOf(id: String?) =
            if (id == downCarPoi.id)
                downCarPoi
            else
                upCarPoi
    }

    val isUpCarPoi get() = this == upCarPoi
    fun toPoiMode() = if (this == downCarPoi) TripPointManager.SelectionMode.DROP_OFF else TripPointManager.SelectionMode.PICK_UP
}
