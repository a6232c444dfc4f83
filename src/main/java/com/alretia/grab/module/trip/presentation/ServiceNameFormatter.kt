/*
 * Formats a service for display by its name, giving empty text when the name is null.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.grab.libcommon.bean.GrabCarServices

object ServiceNameFormatter : (GrabCarServices) -> CharSequence {
    override fun invoke(service: GrabCarServices): CharSequence {
        return service.name.orEmpty()
    }
}
