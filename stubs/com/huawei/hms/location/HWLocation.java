/*
 * Stand-in for the Huawei HMS Location Kit type of this name, which is not served by Maven
 * Central: a position with the address parts a geocoder found for it (only those the app reads).
 */
package com.huawei.hms.location;

public class HWLocation {
    private double latitude;
    private double longitude;
    private String city;
    private String countryCode;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String toString() {
        return "HWLocation{latitude=" + latitude + ", longitude=" + longitude + ", city=" + city
                + ", countryCode=" + countryCode + "}";
    }
}
