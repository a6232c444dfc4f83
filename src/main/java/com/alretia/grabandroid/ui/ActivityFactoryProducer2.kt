/*
 * Gives a ViewModel lookup the activity's default ViewModelProvider.Factory, fetched again on
 * every invocation.
 */
package com.alretia.grabandroid.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// ViewModel 工厂的生产者
class ActivityFactoryProducer2(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
