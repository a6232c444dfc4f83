/*
 * Supplies an owner's ViewModelStore, with the owner resolved through a Lazy so it is created only
 * when a store is first needed.
 */
package com.alretia.grab.module.trip.presentation.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class OwnerViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    // Resolves the lazily created owner and returns its store.
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
