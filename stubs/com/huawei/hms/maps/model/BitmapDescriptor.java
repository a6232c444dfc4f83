/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central:
 * a marker image, held either as a bitmap or as a drawable resource id that is resolved when the
 * map draws it. Made by BitmapDescriptorFactory.
 */
package com.huawei.hms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
