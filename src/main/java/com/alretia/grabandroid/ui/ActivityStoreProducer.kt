/*
 * Gives a ViewModel lookup the activity's own ViewModelStore, fetched each time it is invoked.
 */
package com.alretia.grabandroid.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// ViewModelStore 的生产者
class ActivityStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
