/*
 * A single shared callback whose invoke does nothing at all.
 */
package com.alretia.grab.module.trip.presentation.fragment

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
