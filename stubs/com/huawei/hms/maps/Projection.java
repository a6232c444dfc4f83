/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central:
 * converts between map coordinates and view pixels for the camera of the moment it was taken, by
 * the Web Mercator projection the SDK uses (a world 256 dp wide at zoom 0, doubling with each zoom
 * level). The camera target sits at the centre of the view less the map padding.
 */
package com.huawei.hms.maps;

import android.graphics.Point;

import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.VisibleRegion;

public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;

    private final double worldSize;
    private final double targetX;
    private final double targetY;
    private final float centerX;
    private final float centerY;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height, int[] padding, float density) {
        this.worldSize = worldSize(zoom, density);
        this.targetX = worldX(target.longitude, worldSize);
        this.targetY = worldY(target.latitude, worldSize);
        this.width = width;
        this.height = height;
        this.centerX = padding[0] + (width - padding[0] - padding[2]) / 2f;
        this.centerY = padding[1] + (height - padding[1] - padding[3]) / 2f;
    }

    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2, zoom);
    }

    static double worldX(double longitude, double worldSize) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    static double worldY(double latitude, double worldSize) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize;
    }

    static LatLng fromWorld(double x, double y, double worldSize) {
        double longitude = x / worldSize * 360.0 - 180.0;
        double n = Math.PI * (1 - 2 * y / worldSize);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    public Point toScreenLocation(LatLng location) {
        double x = worldX(location.longitude, worldSize) - targetX + centerX;
        double y = worldY(location.latitude, worldSize) - targetY + centerY;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromWorld(point.x - centerX + targetX, point.y - centerY + targetY, worldSize);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng northWest = fromScreenLocation(new Point(0, 0));
        LatLng southEast = fromScreenLocation(new Point(width, height));
        return new VisibleRegion(new LatLngBounds(
                new LatLng(southEast.latitude, northWest.longitude),
                new LatLng(northWest.latitude, southEast.longitude)));
    }
}
