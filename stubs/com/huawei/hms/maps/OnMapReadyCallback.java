/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central:
 * told by MapView.getMapAsync when the map is ready for use.
 */
package com.huawei.hms.maps;

public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap map);
}
