/*
 * Wraps an owner-producing function in a named producer type.
 */
package com.alretia.grab.module.trip.presentation.fragment

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    /**
     * Calls the wrapped function every time without caching the result.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
