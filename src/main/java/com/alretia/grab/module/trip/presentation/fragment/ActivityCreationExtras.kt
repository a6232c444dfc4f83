/*
 * Supplies CreationExtras for an activity-scoped ViewModel lookup. The caller's producer is used
 * when one is given; otherwise the hosting activity's default extras are used.
 */
package com.alretia.grab.module.trip.presentation.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
