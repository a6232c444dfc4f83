/*
 * Maps a car service to its capacity text, giving an empty string when capacity is null.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.grab.libcommon.bean.GrabCarServices

internal object CapacityTextMapper : (GrabCarServices) -> CharSequence {
    override fun invoke(item: GrabCarServices): CharSequence {
        return item.capacity ?: ""
    }
}
