/*
 * Stand-in for the Huawei HMS Location Kit type of this name, which is not served by Maven
 * Central: a reverse-geocoding query for one point and at most maxResults addresses.
 */
package com.huawei.hms.location;

public class GetFromLocationRequest {
    final double latitude;
    final double longitude;
    final int maxResults;

    public GetFromLocationRequest(double latitude, double longitude, int maxResults) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.maxResults = maxResults;
    }
}
