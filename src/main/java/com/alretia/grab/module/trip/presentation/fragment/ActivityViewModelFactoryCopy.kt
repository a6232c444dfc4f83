/*
 * Hands out the hosting activity's default ViewModelProvider.Factory for activity-scoped
 * ViewModels. It calls requireActivity, which throws if the fragment is detached.
 */
package com.alretia.grab.module.trip.presentation.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryCopy(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
