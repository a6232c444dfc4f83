/*
 * Parcelable grouping of a car service, its fare estimate and its route; each part has a default,
 * so Detail() needs no arguments.
 */
package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Detail(
    val service: GrabCarServices = GrabCarServices(),
    val fare: EstimatedFareInfo = EstimatedFareInfo(),
    val route: RouteDetail = RouteDetail()
) : Parcelable
