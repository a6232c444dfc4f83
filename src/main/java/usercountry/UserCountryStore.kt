/*
 * Persists the user's chosen country as Gson JSON under a single MMKV key.
 */
package usercountry

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.alretia.modulemap.data.user.choice.city.UserChoiceCountry
import os.android.mvi.data.source.LocalDataSource

class UserCountryStore : LocalDataSource {

    companion object {
        const val KEY_USER_CHOICE_COUNTRY = "map_user_choice_country"
    }

    /**
     * Created on first use, so MMKV must already be initialized by then.
     */
    private val mmkv: MMKV by lazy { MMKV.defaultMMKV() }

    fun getCountry(): UserChoiceCountry? {
        // Gives null when nothing has been saved; the stored string is parsed afresh on every
        // call.
        return mmkv.decodeString(KEY_USER_CHOICE_COUNTRY, null)?.let {
            Gson().fromJson(it, UserChoiceCountry::class.java)
        }
    }

    fun saveCountry(country: UserChoiceCountry) {
        mmkv.encode(KEY_USER_CHOICE_COUNTRY, Gson().toJson(country))
    }


}
