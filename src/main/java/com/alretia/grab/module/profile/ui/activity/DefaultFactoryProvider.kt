/*
 * A function object that returns the activity's default ViewModelProvider.Factory, read at call
 * time rather than at construction.
 */
package com.alretia.grab.module.profile.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider( val activity: ComponentActivity) : () -> ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
