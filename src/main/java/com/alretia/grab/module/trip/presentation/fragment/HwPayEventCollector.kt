/*
 * Handles HwPayVM events by only logging each one, with persistence requested, under the
 * TripCompleteFragment tag.
 */
package com.alretia.grab.module.trip.presentation.fragment

import com.alretia.pay.data.hw.HwPayVM
import com.alretia.libbase.util.LogUtil

internal class HwPayEventCollector {
    suspend operator fun invoke(event: HwPayVM.Event) {
        LogUtil.d("TripCompleteFragment", "HwPayVM event: $event", persist = true)
    }
}
