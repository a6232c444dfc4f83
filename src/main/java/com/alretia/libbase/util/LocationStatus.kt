/*
 * What PermissionManager.checkLocationStatus finds about location: a location permission is
 * missing, the location service is off, or both are in order.
 */
package com.alretia.libbase.util

enum class LocationStatus {
    PERMISSION_DENIED,
    SERVICE_DISABLED,
    OK
}
