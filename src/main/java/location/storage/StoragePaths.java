/*
 * Computes once, at class initialization, a directory path from h_2.getFilePath on the app context
 * plus a separator, and libVdr.so inside it.
 */
package location.storage;

import com.huawei.location.lite.common.util.h_2;

import java.io.File;

import appcontext.AppContextHolder;

public final class StoragePaths {
    public static final String dirPath =
            h_2.getFilePath(AppContextHolder.getApplicationContext())
                    + File.separator;

    public static final String vdrLibPath =
            h_2.getFilePath(AppContextHolder.getApplicationContext())
                    + File.separator
                    + "libVdr.so";
}
