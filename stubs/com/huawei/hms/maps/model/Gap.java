/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central:
 * a gap of the given length in a stroke pattern.
 */
package com.huawei.hms.maps.model;

public final class Gap extends PatternItem {
    public Gap(float length) {
        super(TYPE_GAP, length);
    }
}
