/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central:
 * a camera change made by CameraUpdateFactory, applied by HuaweiMap.moveCamera/animateCamera to
 * the camera position of that moment.
 */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Transform {
        CameraPosition apply(HuaweiMap map, CameraPosition current);
    }

    final Transform transform;

    CameraUpdate(Transform transform) {
        this.transform = transform;
    }
}
