/*
 * Stand-in for the Huawei HMS Map Kit logger of this name, which is not served by Maven Central:
 * writes to android.util.Log under the given tag.
 */
package com.huawei.hms.maps.utils;

import android.util.Log;

public final class LogM {
    private LogM() {}

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
