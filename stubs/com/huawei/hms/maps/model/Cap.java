/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central:
 * the shape drawn at an end of a polyline (see RoundCap).
 */
package com.huawei.hms.maps.model;

public class Cap {
    Cap() {}
}
