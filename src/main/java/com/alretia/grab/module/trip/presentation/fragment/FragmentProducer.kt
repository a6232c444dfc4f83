/*
 * Wraps one fragment as a producer that always returns that instance.
 */
package com.alretia.grab.module.trip.presentation.fragment

import androidx.fragment.app.Fragment

class FragmentProducer(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
