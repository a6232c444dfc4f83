/*
 * Models list rows as either a country or a city, each tagged with a view type constant; city rows
 * also keep their country.
 */
package app.region

import com.alretia.libbase.data.CityArea
import com.alretia.libbase.data.ServiceAreaBean

sealed class AreaItem(val viewType: Int) {
    companion object {
        const val TYPE_COUNTRY = 1
        const val TYPE_CITY = 2
    }

    data class CountryItem(val country: ServiceAreaBean) : AreaItem(TYPE_COUNTRY)
    data class CityItem(val city: CityArea, val country: ServiceAreaBean) : AreaItem(TYPE_CITY)
}
