/*
 * Holds the chosen country in a StateFlow for observers, seeded from storage at construction, and
 * saves each new country-and-city choice back to storage.
 */
package usercountry

import com.alretia.libbase.data.CityArea
import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.modulemap.data.UserChoiceCityRepository
import com.alretia.modulemap.data.user.choice.city.UserChoiceCountry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class UserChoiceCityRepositoryImpl : UserChoiceCityRepository {

    private val local: UserCountryStore by lazy { UserCountryStore() }

    private val _country = MutableStateFlow<UserChoiceCountry?>(null)
    override val country: StateFlow<UserChoiceCountry?> = _country.asStateFlow()


    init {
        // Loading here means the first collectors already see the saved choice instead of null.
        _country.value = local.getCountry()
    }

    override fun setNotSupportAreaFlag() {
        // Does nothing while no country is set; otherwise emits a copy flagged unsupported,
        // without saving it to storage.
        _country.value = _country.value?.copy(isInNotSupportAreaForMapPoint = true)
    }

    override fun updateCountry(country: ServiceAreaBean, city: CityArea) {
        // A new choice always starts with the unsupported-area flag cleared.
        val value = UserChoiceCountry(
            country.countryCode,
            country.countryName,
            country.countryIcon,
            city,
            false
        )

        _country.value = value
        local.saveCountry(value)
    }
}
