/*
 * Returns the same fragment on every call, as a function object.
 */
package com.alretia.grab.module.trip.presentation.fragment

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment):() -> Fragment {
    override fun invoke() = fragment
}
