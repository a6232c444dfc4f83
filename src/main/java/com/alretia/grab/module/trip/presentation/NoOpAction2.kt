/*
 * A singleton no-argument function whose every call does nothing and returns Unit.
 */
package com.alretia.grab.module.trip.presentation

internal object NoOpAction2 : () -> Unit {
    override fun invoke() = Unit
}
