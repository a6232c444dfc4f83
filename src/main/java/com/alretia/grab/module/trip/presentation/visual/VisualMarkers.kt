/*
 * Fixed configuration for every map element the trip visuals draw, shared by id so that states can
 * find and update the same marker or line. zIndex orders them from the two polylines at 1 up to
 * the end point at 6.
 */
package com.alretia.grab.module.trip.presentation.visual

import com.pridatro.lib.common.R
import com.alretia.grab.module.trip.R as TripR
import com.alretia.modulemap.R as MapR

object VisualMarkers {
    val GPSMarker = VisualElementConfig(
        id = "gps_marker",
        iconResId = R.drawable.ic_user_map_marker,
        zIndex = 2f
    )
    val CarMarker = VisualElementConfig(
        id = "car_marker",
        iconResId = TripR.drawable.ic_map_car,
        zIndex = 3f
    )
    /**
     * No icon is given, so iconResId stays at its default, and DistanceMarkerPresenter supplies
     * its own bubble drawable instead.
     */
    val DistanceMarker = VisualElementConfig(
        id = "distance_marker",
        zIndex = 4f
    )
    val StartPoint = VisualElementConfig(
        id = "start_point",
        iconResId = MapR.mipmap.ic_map_start,
        zIndex = 5f
    )
    val EndPoint = VisualElementConfig(
        id = "end_point",
        iconResId = MapR.mipmap.ic_end_map,
        zIndex = 6f
    )
    val PolyLine = VisualElementConfig(
        id = "poly_line",
        zIndex = 1f
    )
    val PassengerPolyLine = VisualElementConfig(
        id = "passenger_poly_line",
        zIndex = 1f
    )

}
