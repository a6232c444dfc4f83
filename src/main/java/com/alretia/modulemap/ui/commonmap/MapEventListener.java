/*
 * Receives camera, marker and map-click callbacks from a HuaweiMap and hands each one, together
 * with the held fragment, to a static method on CommonMapFragment. One instance can be registered
 * for all five listener interfaces.
 */
package com.alretia.modulemap.ui.commonmap;

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;

public final class MapEventListener implements HuaweiMap.OnCameraMoveListener, HuaweiMap.OnCameraIdleListener, HuaweiMap.OnMarkerClickListener, HuaweiMap.OnMapClickListener, HuaweiMap.OnCameraMoveStartedListener {
    /**
     * Fragment passed to every handler. It is fixed at construction, so the listener stays bound
     * to one fragment for its lifetime.
     */
    public final CommonMapFragment fragment;

    public MapEventListener(CommonMapFragment commonMapFragment) {
        this.fragment = commonMapFragment;
    }

    @Override // com.huawei.hms.maps.HuaweiMap.OnCameraIdleListener
    public final void onCameraIdle() {
        CommonMapFragment.invokeOnCameraIdleLambda(this.fragment);
    }

    @Override // com.huawei.hms.maps.HuaweiMap.OnCameraMoveListener
    public final void onCameraMove() {
        CommonMapFragment.invokeOnCameraMoveLambda(this.fragment);
    }

    @Override // com.huawei.hms.maps.HuaweiMap.OnMapClickListener
    public final void onMapClick(LatLng latLng) {
        CommonMapFragment.invokeOnMapClickLambda(this.fragment, latLng);
    }

    @Override // com.huawei.hms.maps.HuaweiMap.OnMarkerClickListener
    public final boolean onMarkerClick(Marker marker) {
        // The handler's boolean goes back to the map unchanged. Under the HMS listener contract,
        // true marks the click as consumed and suppresses the map's default marker behaviour.
        return CommonMapFragment.invokeOnMarkerClickLambda(this.fragment, marker);
    }

    @Override // com.huawei.hms.maps.HuaweiMap.OnCameraMoveStartedListener
    public final void onCameraMoveStarted(int reason) {
        // reason is the reason code the map reports for why the camera began moving, forwarded as is.
        CommonMapFragment.invokeDraggingLambda(this.fragment, reason);
    }
}
