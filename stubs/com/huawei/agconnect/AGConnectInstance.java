/*
 * Stand-in for the Huawei AGConnect core type of this name, which is not served by Maven Central:
 * the app-wide AppGallery Connect instance. initialize(context) makes it once (later calls keep
 * the first); getInstance() before that throws IllegalStateException.
 */
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectInstance {
    private static volatile AGConnectInstance instance;

    private final AGConnectOptions options;

    private AGConnectInstance(Context context) {
        this.options = new AGConnectOptions(context);
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new AGConnectInstance(app != null ? app : context);
        }
    }

    public static AGConnectInstance getInstance() {
        AGConnectInstance current = instance;
        if (current == null) {
            throw new IllegalStateException("AGConnectInstance.initialize(context) has not been called");
        }
        return current;
    }

    public AGConnectOptions getOptions() {
        return options;
    }
}
