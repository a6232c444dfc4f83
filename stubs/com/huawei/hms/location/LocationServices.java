/*
 * Stand-in for the Huawei HMS Location Kit type of this name, which is not served by Maven
 * Central: the entry point that hands out the location and geocoding clients.
 */
package com.huawei.hms.location;

import android.content.Context;

import java.util.Locale;

public final class LocationServices {
    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static GeocoderService getGeocoderService(Context context, Locale locale) {
        return new GeocoderService(context, locale);
    }
}
