/*
 * Fixed prepay kinds, new or unpaid order, each wrapping an integer id.
 */
package com.alretia.grab.module.trip.ui.trip.order

@JvmInline
value class PrepayType private constructor(val id: Int) {
    companion object {
        val newOrder = PrepayType(0)
        val unpayOrder = PrepayType(1)
    }
}
