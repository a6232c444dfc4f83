/*
 * Parcelable trip-stage enum; each constant carries a fixed integer code.
 */
package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class CommunicationFromType(
    val type:Int
):Parcelable{
    /**
     * Codes run 1 to 4, each one above its ordinal.
     */
    WAITING_FOR_BOARDING(1), //等待上车
    DRIVER_ARRIVE(2), //司机已到达
    DRIVER_ING(3),//司机正在接近
    RIDE_COMPLETED(4) //行程已完成
}
