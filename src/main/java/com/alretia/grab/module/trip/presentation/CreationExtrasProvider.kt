/*
 * Supplies CreationExtras, preferring the optional producer's result and falling back to the
 * activity's defaults when the producer is absent or returns null.
 */
package com.alretia.grab.module.trip.presentation

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
