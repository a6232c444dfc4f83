/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central:
 * a line on a HuaweiMap, made by HuaweiMap.addPolyline from its PolylineOptions. It keeps its
 * points and pattern (getters give back copies of what was set) and the map draws it from that
 * state; remove() takes it off the map for good.
 */
package com.huawei.hms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    List<LatLng> points;
    List<PatternItem> pattern;
    final int color;
    final float width;
    final float zIndex;
    final int jointType;
    final boolean roundStart;
    final boolean roundEnd;
    final boolean visible;
    boolean removed;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
        pattern = options.pattern == null ? null : new ArrayList<>(options.pattern);
        color = options.color;
        width = options.width;
        zIndex = options.zIndex;
        jointType = options.jointType;
        roundStart = options.startCap instanceof RoundCap;
        roundEnd = options.endCap instanceof RoundCap;
        visible = options.visible;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public List<PatternItem> getPattern() {
        return pattern == null ? null : new ArrayList<>(pattern);
    }

    public void setPattern(List<PatternItem> pattern) {
        this.pattern = pattern == null ? null : new ArrayList<>(pattern);
    }

    public void remove() {
        removed = true;
    }
}
