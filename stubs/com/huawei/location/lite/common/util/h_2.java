/*
 * Stand-in for the class of the Huawei location lite SDK that location.storage.StoragePaths names
 * h_2 (an obfuscated name; the SDK is not served by Maven Central): the directory in which the
 * location files are kept, the app's files directory here.
 */
package com.huawei.location.lite.common.util;

import android.content.Context;

public final class h_2 {
    private h_2() {}

    public static String getFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
