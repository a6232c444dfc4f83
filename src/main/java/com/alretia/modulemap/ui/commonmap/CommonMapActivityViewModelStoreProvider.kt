/*
 * Returns the host activity's ViewModelStore for activity-scoped ViewModels; requireActivity
 * throws if the fragment is unattached.
 */
package com.alretia.modulemap.ui.commonmap

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class CommonMapActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
