/*
 * Each call hands back the activity's default ViewModelProvider.Factory, looked up at invocation
 * time.
 */
package com.alretia.grab.module.trip.presentation

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultFactoryProvider2(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {

    override fun invoke() = activity.defaultViewModelProviderFactory
}
