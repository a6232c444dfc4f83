/*
 * Chooses the CreationExtras used to build a ViewModel: the supplied producer first, otherwise the
 * owner's default extras.
 */
package com.alretia.grab.module.trip.presentation.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * @Description 优先使用传入的 extras，否则取 owner 的默认 extras
 */
class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
): () -> CreationExtras{
    override fun invoke(): CreationExtras {
        // The lazy owner is read only when no producer was given, because it sits on the right
        // side of the elvis.
        return extrasProducer?.invoke() ?: ownerDelegate.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                // An owner without a default factory gets empty extras instead of an error.
                CreationExtras.Empty
            }
        }
    }
}
