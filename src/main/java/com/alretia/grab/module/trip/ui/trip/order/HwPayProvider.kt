/*
 * Builds a new HwPayRepositoryImpl on every call; nothing is cached.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.pay.data.hw.HwPayRepositoryImpl

internal val HwPayProvider: () -> HwPayRepositoryImpl = {
    HwPayRepositoryImpl()
}
