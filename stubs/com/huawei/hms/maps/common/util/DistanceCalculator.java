/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which cannot be had from Maven Central:
 * great-circle distance in metres between two points, by the haversine formula on a sphere of
 * the Earth's mean radius.
 */
package com.huawei.hms.maps.common.util;

import com.huawei.hms.maps.model.LatLng;

public final class DistanceCalculator {
    private static final double EARTH_RADIUS_METERS = 6371009.0;

    public static double computeDistanceBetween(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double sinLat = Math.sin((lat2 - lat1) / 2);
        double sinLng = Math.sin(Math.toRadians(to.longitude - from.longitude) / 2);
        double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    private DistanceCalculator() {}
}
