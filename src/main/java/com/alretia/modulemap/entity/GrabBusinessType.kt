/*
 * Closed set of business-category tags, each wrapping its raw id string, with a lookup from text
 * and a membership test over a fixed subset. The private constructor means every instance is one
 * of the companion constants, so valueOf is the only way to turn incoming text into a type.
 */
package com.alretia.modulemap.entity

@JvmInline
value class GrabBusinessType private constructor(val id: String) {

    /**
     * True for 15 of the 27 constants; hotel, library, police, healthcare, government, embassy,
     * casino, quay, utilities, education, residential and street all give false.
     */
    fun hasHotelOrAttractions(): Boolean {
        // Membership compares ids, since a value class takes its equality from its single
        // property; the list is rebuilt on every call.
        return this in listOf(
            airport,
            bank,
            museum,
            temple,
            church,
            mosque,
            station,
            foodAndBeverage,
            commercialBuilding,
            sportsRecreationCenter,
            shoppingMallShops,
            market,
            stadium,
            barPubClub,
            movieTheatre
        )
    }

    /**
     * Each constant's id is the exact string valueOf matches against, spaces and slashes included.
     */
    companion object {
        val airport = GrabBusinessType("airport")
        val bank = GrabBusinessType("bank")
        val museum = GrabBusinessType("museum")
        val temple = GrabBusinessType("temple")
        val church = GrabBusinessType("church")
        val mosque = GrabBusinessType("mosque")
        val library = GrabBusinessType("library")
        val station = GrabBusinessType("station")
        /**
         * The id is "food", not the property name, so only the text "food" maps to this constant.
         */
        val foodAndBeverage = GrabBusinessType("food")
        val commercialBuilding = GrabBusinessType("commercial building")
        val sportsRecreationCenter = GrabBusinessType("sports/recreation center")
        val police = GrabBusinessType("police")
        val healthcare = GrabBusinessType("healthcare")
        val hotel = GrabBusinessType("hotel")
        val shoppingMallShops = GrabBusinessType("shopping mall/shops")
        val market = GrabBusinessType("market")
        val governmentBuilding = GrabBusinessType("government")
        val stadium = GrabBusinessType("stadium")
        val barPubClub = GrabBusinessType("bar/pub/club")
        val embassy = GrabBusinessType("embassy")
        val movieTheatre = GrabBusinessType("movie/theatre")
        val casino = GrabBusinessType("casino")
        val quay = GrabBusinessType("quay")
        val utilities = GrabBusinessType("utilities")
        val education = GrabBusinessType("education")
        val residential = GrabBusinessType("residential")
        val street = GrabBusinessType("street")

        /**
         * Exact, case-sensitive match on id: "food" gives foodAndBeverage, while "Food", an
         * unknown string or null gives null.
         */
        fun valueOf(type: String?): GrabBusinessType? {
            return when (type) {
                airport.id -> airport
                bank.id -> bank
                museum.id -> museum
                temple.id -> temple
                church.id -> church
                mosque.id -> mosque
                library.id -> library
                station.id -> station
                foodAndBeverage.id -> foodAndBeverage
                commercialBuilding.id -> commercialBuilding
                sportsRecreationCenter.id -> sportsRecreationCenter
                police.id -> police
                healthcare.id -> healthcare
                hotel.id -> hotel
                shoppingMallShops.id -> shoppingMallShops
                market.id -> market
                governmentBuilding.id -> governmentBuilding
                stadium.id -> stadium
                barPubClub.id -> barPubClub
                embassy.id -> embassy
                movieTheatre.id -> movieTheatre
                casino.id -> casino
                quay.id -> quay
                utilities.id -> utilities
                education.id -> education
                residential.id -> residential
                street.id -> street
                else -> null
            }
        }
    }
}
