/*
 * Returns the ViewModelStore of a lazily resolved owner; the first call forces the owner to be
 * created.
 */
package com.alretia.grab.module.trip.presentation.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>):() -> ViewModelStore  {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
