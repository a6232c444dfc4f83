/*
 * Forwards each call to the given producer, so the owner is fetched anew every time.
 */
package com.alretia.grab.module.trip.presentation.fragment

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner): () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
