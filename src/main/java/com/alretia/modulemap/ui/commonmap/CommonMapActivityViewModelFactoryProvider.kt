/*
 * Returns the host activity's default ViewModel factory; like the sibling providers, it needs the
 * fragment to be attached.
 */
package com.alretia.modulemap.ui.commonmap

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class CommonMapActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
