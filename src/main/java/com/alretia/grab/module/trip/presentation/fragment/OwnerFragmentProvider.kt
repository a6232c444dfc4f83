/*
 * A producer lambda that always returns the fragment given at construction, with no lookup.
 */
package com.alretia.grab.module.trip.presentation.fragment

import androidx.fragment.app.Fragment

internal class OwnerFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
