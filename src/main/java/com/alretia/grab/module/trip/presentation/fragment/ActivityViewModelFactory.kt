/*
 * Returns the hosting activity's default ViewModel factory, so ViewModels are built as the
 * activity would build them. It throws when the fragment is not attached.
 */
package com.alretia.grab.module.trip.presentation.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactory(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
