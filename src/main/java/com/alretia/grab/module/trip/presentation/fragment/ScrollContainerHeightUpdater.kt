/*
 * A Runnable that sets the scroll container's height to the root's measured height minus
 * topOffset. For example, a root of 1800 px with an offset of 200 gives 1600 px. Reassigning
 * layoutParams requests a new layout.
 */
package com.alretia.grab.module.trip.presentation.fragment

import android.view.View
import trip.binding.FragmentTripCompleteBinding

internal class ScrollContainerHeightUpdater(
    private val view: View,
    private val binding: FragmentTripCompleteBinding,
    private val topOffset: Int
) : Runnable {
    override fun run() {
        binding.scrollContainer.layoutParams =
            binding.scrollContainer.layoutParams.apply {
                height = binding.root.measuredHeight - topOffset
            }
    }
}
