/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central:
 * a marker on a HuaweiMap, made by HuaweiMap.addMarker from its MarkerOptions. It keeps what is
 * set on it (the map draws it from that state and hit-tests taps against it); remove() takes it
 * off the map for good. Markers compare by identity.
 */
package com.huawei.hms.maps.model;

public final class Marker {
    LatLng position;
    float rotation;
    boolean visible;
    final float zIndex;
    final float alpha;
    boolean clickable;
    boolean draggable;
    final boolean flat;
    BitmapDescriptor icon;
    final float anchorU;
    final float anchorV;
    private Object tag;
    boolean removed;

    public Marker(MarkerOptions options) {
        position = options.position;
        rotation = options.rotation;
        visible = options.visible;
        zIndex = options.zIndex;
        alpha = options.alpha;
        clickable = options.clickable;
        draggable = options.draggable;
        flat = options.flat;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        removed = true;
    }
}
