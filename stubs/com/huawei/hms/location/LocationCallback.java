/*
 * Stand-in for the Huawei HMS Location Kit type of this name, which is not served by Maven
 * Central: receives what FusedLocationProviderClient.requestLocationUpdates delivers, first
 * whether location is available, then the fix.
 */
package com.huawei.hms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {}

    public void onLocationAvailability(LocationAvailability locationAvailability) {}
}
