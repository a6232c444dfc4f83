/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central:
 * one element of a line's stroke pattern. Type 0 is a dash and type 2 a gap (1 would be a dot),
 * each with its length in pixels.
 */
package com.huawei.hms.maps.model;

public class PatternItem {
    static final int TYPE_DASH = 0;
    static final int TYPE_GAP = 2;

    final int type;
    final Float length;

    public PatternItem(int type, Float length) {
        this.type = type;
        this.length = length;
    }

    @Override
    public String toString() {
        return "[PatternItem: type=" + type + " length=" + length + "]";
    }
}
