/*
 * Logs every HwPayVM event as a debug line under the TripActivity tag and also writes it to file.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.libbase.util.LogUtil
import com.alretia.pay.data.hw.HwPayVM

internal class HwPayEventLogger {
    suspend operator fun invoke(event: HwPayVM.Event) {
        LogUtil.d("TripActivity", "HwPayVM event: $event", writeFile = true)
    }
}
