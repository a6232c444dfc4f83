/*
 * Uses the optional producer's extras when they are present, and otherwise falls back to the host
 * activity's default ViewModel creation extras.
 */
package com.alretia.modulemap.ui.commonmap

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CommonMapActivityCreationExtrasProvider( private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras { extrasProducer?.invoke()?.let { return it }; return fragment.requireActivity().defaultViewModelCreationExtras }
}
