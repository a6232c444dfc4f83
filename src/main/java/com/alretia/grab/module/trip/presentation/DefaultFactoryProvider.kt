/*
 * Wraps a ComponentActivity so that each call returns its default ViewModelProvider.Factory, read
 * at call time rather than at construction.
 */
package com.alretia.grab.module.trip.presentation

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultFactoryProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {

    override fun invoke() = activity.defaultViewModelProviderFactory
}
