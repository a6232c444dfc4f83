/*
 * Wraps an owner producer as a lambda and calls it again on every invoke, so nothing is cached
 * here.
 */
package com.alretia.grab.module.trip.presentation.fragment

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
