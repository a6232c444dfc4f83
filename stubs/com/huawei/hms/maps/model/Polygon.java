/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central:
 * a filled shape on a HuaweiMap, made by HuaweiMap.addPolygon from its PolygonOptions. The map
 * draws it from its state; remove() takes it off the map for good.
 */
package com.huawei.hms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    final List<LatLng> points;
    final int fillColor;
    final int strokeColor;
    final float strokeWidth;
    final List<PatternItem> strokePattern;
    final float zIndex;
    boolean visible;
    boolean removed;

    public Polygon(PolygonOptions options) {
        points = new ArrayList<>(options.points);
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
        strokePattern = options.strokePattern == null ? null : new ArrayList<>(options.strokePattern);
        zIndex = options.zIndex;
        visible = options.visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        removed = true;
    }
}
