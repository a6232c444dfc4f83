/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central:
 * a dash of the given length in a stroke pattern.
 */
package com.huawei.hms.maps.model;

public final class Dash extends PatternItem {
    public Dash(float length) {
        super(TYPE_DASH, length);
    }
}
