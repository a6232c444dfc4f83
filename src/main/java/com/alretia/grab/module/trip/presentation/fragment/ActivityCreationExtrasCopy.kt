/*
 * Produces creation extras for an activity-scoped lookup. A caller-supplied producer takes
 * priority; without one, the hosting activity's default extras are returned. Requires an attached
 * fragment.
 */
package com.alretia.grab.module.trip.presentation.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasCopy(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
