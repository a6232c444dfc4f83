/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central:
 * the map's controls and gesture switches. The stand-in draws no controls or logo, so the values
 * are kept and given back, and none of them changes what the map does.
 */
package com.huawei.hms.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;
    private boolean compassEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean gestureScaleByMapCenter;
    private int logoPosition;
    private final int[] logoPadding = new int[4];

    UiSettings() {}

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
        gestureScaleByMapCenter = enabled;
    }

    /** A Gravity value. */
    public void setLogoPosition(int gravity) {
        logoPosition = gravity;
    }

    public void setLogoPadding(int left, int top, int right, int bottom) {
        logoPadding[0] = left;
        logoPadding[1] = top;
        logoPadding[2] = right;
        logoPadding[3] = bottom;
    }
}
