/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central:
 * where the camera looks (its target, at the centre of the map's padded area) and its zoom level.
 */
package com.huawei.hms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
