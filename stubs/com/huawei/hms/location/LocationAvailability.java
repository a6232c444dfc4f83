/*
 * Stand-in for the Huawei HMS Location Kit type of this name, which is not served by Maven
 * Central: whether fixes can currently be had.
 */
package com.huawei.hms.location;

public class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }

    @Override
    public String toString() {
        return "LocationAvailability[isLocationAvailable: " + available + "]";
    }
}
