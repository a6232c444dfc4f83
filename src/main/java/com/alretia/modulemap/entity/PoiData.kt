/*
 * Converts between the map module's place models (search-history beans, Place and AreaPlace) and
 * the shared Itinerary used for trips. Each conversion first builds the target with its
 * constructor-only values: childs, polygons, type, searchType, and a city key for history beans.
 * It then copies the common place fields one by one inside apply. Conversions into Itinerary turn
 * missing text into empty strings, so their names and ids are never null. A field added to the
 * place models must also be added to each copy block here, or that field is lost on conversion.
 */
package com.alretia.modulemap.entity

import com.alretia.grab.libcommon.bean.Coordinates
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.modulemap.manager.SearchHistoryManager
import com.alretia.modulemap.manager.TripPointManager

/**
 * Every AreaPlace built from the list is tagged PICK_UP when isUpCarPoi is true and DROP_OFF
 * otherwise. The searchType set in apply overrides the mode stored in the bean. An empty list
 * gives an empty list.
 */
fun convertToAreaPlaceList(isUpCarPoi: Boolean, historyList: List<SearchHistoryBean>): List<AreaPlace> {
    val mode = if (isUpCarPoi) TripPointManager.SelectionMode.PICK_UP else TripPointManager.SelectionMode.DROP_OFF
    return historyList.map { bean ->
        bean.toAreaPlace().apply {
            searchType = mode
        }
    }
}

/**
 * Reads location directly, with no safe call. Null name, poi_id, country and countryCode become
 * empty strings, and businessType passes through unchanged.
 */
fun Place.toItinerary(): Itinerary {
    return Itinerary(
        coordinates = Coordinates(this.location.latitude, this.location.longitude),
        name = this.name ?: "",
        place_id = this.poi_id ?: "",
        region = this.country ?: "",
        regionCode = this.countryCode ?: "",
        business_type = this.businessType
    )
}

/**
 * Does the same mapping as Place.toItinerary, except that a missing location gives coordinates
 * (0.0, 0.0).
 */
fun AreaPlace.toItinerary(): Itinerary {
    return Itinerary(
        coordinates = Coordinates(this.location?.latitude ?: 0.0, this.location?.longitude ?: 0.0),
        name = this.name ?: "",
        place_id = this.poi_id ?: "",
        region = this.country ?: "",
        regionCode = this.countryCode ?: "",
        business_type = this.businessType
    )
}

/**
 * The constructor values come only from the parameters, so calling this with no arguments gives no
 * children, no polygons, an empty type and PICK_UP mode.
 */
fun Place.toAreaPlace(
    childs: List<Place> = emptyList(),
    polygons: List<List<List<PolygonPoint>>> = emptyList(),
    type: String = "",
    searchType: TripPointManager.SelectionMode = TripPointManager.SelectionMode.PICK_UP
): AreaPlace {
    return AreaPlace(childs, polygons, type, searchType).apply {
        poi_id = this@toAreaPlace.poi_id
        location = this@toAreaPlace.location
        country = this@toAreaPlace.country
        countryCode = this@toAreaPlace.countryCode
        street = this@toAreaPlace.street
        house = this@toAreaPlace.house
        administrativeAreas = this@toAreaPlace.administrativeAreas
        postcode = this@toAreaPlace.postcode
        name = this@toAreaPlace.name
        formattedAddress = this@toAreaPlace.formattedAddress
        businessType = this@toAreaPlace.businessType
        homepageHref = this@toAreaPlace.homepageHref
        openingHours = this@toAreaPlace.openingHours
        resultType = this@toAreaPlace.resultType
        score = this@toAreaPlace.score
        timeZone = this@toAreaPlace.timeZone
        unitNumber = this@toAreaPlace.unitNumber
        excludedVehicleType = this@toAreaPlace.excludedVehicleType
        distance = this@toAreaPlace.distance
        updateAt = this@toAreaPlace.updateAt
        cityId = this@toAreaPlace.cityId
        city = this@toAreaPlace.city
        tags = this@toAreaPlace.tags
        transportationType = this@toAreaPlace.transportationType
        // isFromFavorites exists only on AreaPlace, so it is copied only when the receiver is an
        // AreaPlace. For a plain Place, the new object keeps its own value.
        if (this@toAreaPlace is AreaPlace) {
            this@apply.isFromFavorites = this@toAreaPlace.isFromFavorites
        }
        images = this@toAreaPlace.images
    }
}

/**
 * Each constructor value is taken from the argument if it is non-null, otherwise from the bean's
 * stored value, otherwise an empty list for childs and polygons. For example, toAreaPlace(type =
 * "x") keeps the bean's childs, polygons and searchType but replaces its type.
 */
fun SearchHistoryBean.toAreaPlace(
    childs: List<Place>? = null,
    polygons: List<List<List<PolygonPoint>>>? = null,
    type: String? = null,
    searchType: TripPointManager.SelectionMode? = null
): AreaPlace {
    return AreaPlace(
        childs ?: this.childs ?: emptyList(),
        polygons ?: this.polygons ?: emptyList(),
        type ?: this.type,
        searchType ?: this.searchType
    ).apply {
        poi_id = this@toAreaPlace.poi_id
        location = this@toAreaPlace.location
        country = this@toAreaPlace.country
        countryCode = this@toAreaPlace.countryCode
        city = this@toAreaPlace.city
        street = this@toAreaPlace.street
        house = this@toAreaPlace.house
        administrativeAreas = this@toAreaPlace.administrativeAreas
        postcode = this@toAreaPlace.postcode
        name = this@toAreaPlace.name
        formattedAddress = this@toAreaPlace.formattedAddress
        businessType = this@toAreaPlace.businessType
        homepageHref = this@toAreaPlace.homepageHref
        openingHours = this@toAreaPlace.openingHours
        resultType = this@toAreaPlace.resultType
        score = this@toAreaPlace.score
        timeZone = this@toAreaPlace.timeZone
        unitNumber = this@toAreaPlace.unitNumber
        excludedVehicleType = this@toAreaPlace.excludedVehicleType
        distance = this@toAreaPlace.distance
        updateAt = this@toAreaPlace.updateAt
        cityId = this@toAreaPlace.cityId
        tags = this@toAreaPlace.tags
        transportationType = this@toAreaPlace.transportationType
        images = this@toAreaPlace.images
    }
}

/**
 * The list, type and mode values come from the parameters, not from the receiver. The cityId
 * argument is used only for the city key, so the default 0 gives getCityKey("0"). The bean's
 * cityId field is copied from the receiver's own cityId.
 */
fun AreaPlace.toSearchHistoryBean(
    childs: List<Place> = emptyList(),
    polygons: List<List<List<PolygonPoint>>> = emptyList(),
    type: String = "",
    searchType: TripPointManager.SelectionMode = TripPointManager.SelectionMode.PICK_UP,
    cityId: Int = 0
): SearchHistoryBean {
    return SearchHistoryBean(
        childs = childs,
        polygons = polygons,
        type = type,
        searchType = searchType,
        cityKey = SearchHistoryManager.getCityKey(cityId.toString()),
    ).apply {
        poi_id = this@toSearchHistoryBean.poi_id
        location = this@toSearchHistoryBean.location
        country = this@toSearchHistoryBean.country
        countryCode = this@toSearchHistoryBean.countryCode
        city = this@toSearchHistoryBean.city
        street = this@toSearchHistoryBean.street
        house = this@toSearchHistoryBean.house
        administrativeAreas = this@toSearchHistoryBean.administrativeAreas
        postcode = this@toSearchHistoryBean.postcode
        name = this@toSearchHistoryBean.name
        formattedAddress = this@toSearchHistoryBean.formattedAddress
        businessType = this@toSearchHistoryBean.businessType
        homepageHref = this@toSearchHistoryBean.homepageHref
        openingHours = this@toSearchHistoryBean.openingHours
        resultType = this@toSearchHistoryBean.resultType
        score = this@toSearchHistoryBean.score
        timeZone = this@toSearchHistoryBean.timeZone
        unitNumber = this@toSearchHistoryBean.unitNumber
        excludedVehicleType = this@toSearchHistoryBean.excludedVehicleType
        distance = this@toSearchHistoryBean.distance
        updateAt = this@toSearchHistoryBean.updateAt
        this.cityId = this@toSearchHistoryBean.cityId
        tags = this@toSearchHistoryBean.tags
        transportationType = this@toSearchHistoryBean.transportationType
        images = this@toSearchHistoryBean.images
    }
}
