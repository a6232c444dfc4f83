/*
 * Creates a fresh DistanceMarkerPresenter on every invocation, so instances are never shared or
 * cached.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.grab.module.trip.presentation.visual.DistanceMarkerPresenter

internal object VisualStateFactory : () -> DistanceMarkerPresenter {
    override fun invoke() = DistanceMarkerPresenter()
}
