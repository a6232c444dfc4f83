/*
 * Holds the order to cancel, a confirmation flag and a numeric reason.
 */
package com.alretia.grab.module.trip.data.order

data class CancelOrderOption(
    val businessOrderId: String,
    val isConfirm: Boolean,
    val reason: Long
) {
    companion object {
        /**
         * Always sets isConfirm true and reason 12.
         */
        fun notNeedConfirm(businessOrderId: String): CancelOrderOption {
            return CancelOrderOption(businessOrderId, true, 12)
        }
    }
}
