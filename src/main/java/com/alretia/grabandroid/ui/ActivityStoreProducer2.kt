/*
 * Supplies the activity's own ViewModelStore to a ViewModel lookup, read on each invocation.
 */
package com.alretia.grabandroid.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// ViewModelStore 的生产者
class ActivityStoreProducer2(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
