/*
 * Lets callers that need a no-argument factory obtain location permission tips; as an object, the
 * supplier itself is a singleton.
 */
package com.alretia.grabandroid.ui

import app.permission.location.LocationPermissionTip

/**
 * Creates a new [LocationPermissionTip] on every call.
 */
internal object NewInstanceSupplier : Function0<LocationPermissionTip> {
    override fun invoke(): LocationPermissionTip {
        return LocationPermissionTip()
    }
}
