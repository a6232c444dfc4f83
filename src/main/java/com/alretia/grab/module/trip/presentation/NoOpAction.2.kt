/*
 * Shared no-argument callback that does nothing, for wherever a Function0 is required.
 */
package com.alretia.grab.module.trip.presentation

import kotlin.jvm.functions.Function0

internal object NoOpAction : Function0<Unit> {
    override fun invoke() {
        // no-op
    }
}
