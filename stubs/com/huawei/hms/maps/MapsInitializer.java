/*
 * Stand-in for the Huawei HMS Map Kit type of this name, which is not served by Maven Central:
 * the SDK's one-time set-up. The stand-in map needs no set-up; it only remembers that it ran.
 */
package com.huawei.hms.maps;

import android.content.Context;

public final class MapsInitializer {
    private static volatile boolean initialized;

    private MapsInitializer() {}

    public static void initialize(Context context) {
        initialized = context != null;
    }
}
