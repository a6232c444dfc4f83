/*
 * Shared do-nothing callback for places that require a () -> Unit action.
 */
package com.alretia.grab.module.trip.presentation

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
