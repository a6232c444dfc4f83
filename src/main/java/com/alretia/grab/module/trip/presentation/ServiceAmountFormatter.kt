/*
 * Formats a service's local price amount with toString. A null price or null amount gives the text
 * "null".
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.grab.libcommon.bean.GrabCarServices

object ServiceAmountFormatter : (GrabCarServices) -> CharSequence {
    override fun invoke(service: GrabCarServices): CharSequence {
        return service.price?.amount_local.toString()
    }
}
