/*
 * Stand-in for the Huawei HMS Core base SDK logger of this name, which is not served by Maven
 * Central: writes to android.util.Log under the given tag.
 */
package com.huawei.hms.support.log;

import android.util.Log;

public final class HMSLog {
    private HMSLog() {}

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
