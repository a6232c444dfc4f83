/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central:
 * the settings a marker is added with. Defaults as in the SDK: visible, clickable, not draggable,
 * not flat, opaque, anchored at the bottom centre of its image, zIndex 0, the default image.
 */
package com.huawei.hms.maps.model;

public final class MarkerOptions {
    LatLng position;
    float rotation;
    boolean visible = true;
    float zIndex;
    float alpha = 1f;
    boolean clickable = true;
    boolean draggable;
    boolean flat;
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Which point of the image sits on the position, as fractions of its width and height. */
    public MarkerOptions anchorMarker(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }
}
