/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central:
 * a round end on a polyline.
 */
package com.huawei.hms.maps.model;

public final class RoundCap extends Cap {
    public RoundCap() {}
}
