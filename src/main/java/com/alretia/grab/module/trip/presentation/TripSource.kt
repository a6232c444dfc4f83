/*
 * Wraps an integer id in an inline value class that names six trip entry sources, with ids 0
 * through 5, and turns a raw id back into its named constant through valueOf.
 */
package com.alretia.grab.module.trip.presentation

@JvmInline
value class TripSource(val id: Int) {

    companion object {
        val mainPageReturnTrip = TripSource(0)
        val favoritePoi = TripSource(1)
        val orderAgainTripList = TripSource(2)
        val orderAgainTripDetail = TripSource(3)
        val orderReturnTripList = TripSource(4)
        val orderReturnTripDetail = TripSource(5)

        /**
         * Returns null for a null id or any id outside 0–5; for example, valueOf(3) gives
         * orderAgainTripDetail and valueOf(7) gives null.
         */
        fun valueOf(integer: Int?): TripSource? {
            return when(integer) {
                mainPageReturnTrip.id -> mainPageReturnTrip
                favoritePoi.id -> favoritePoi
                orderAgainTripList.id -> orderAgainTripList
                orderAgainTripDetail.id -> orderAgainTripDetail
                orderReturnTripList.id -> orderReturnTripList
                orderReturnTripDetail.id -> orderReturnTripDetail
                else -> null
            }
        }
    }

}
