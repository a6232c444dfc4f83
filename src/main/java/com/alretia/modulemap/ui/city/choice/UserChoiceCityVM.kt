/*
 * Keeps the user's chosen service country and city in step with map pin moves, GPS checks and
 * manual picks, in an MVI shape. Intents enter through onHereDispatcherUiIntent and go to private
 * handlers, which write the choice to UserChoiceCityRepository, edit State, or send a one-shot
 * Event. State.country mirrors the repository's country flow, collected in init, so handlers never
 * set it directly. gpsCitySwitch drives a GPS-city prompt that checkGpsCity opens and
 * switchOrCloseGpsCity closes. The companion holds one lazily created instance, so every caller of
 * instance shares this state.
 */
package com.alretia.modulemap.ui.city.choice

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.huawei.hms.maps.model.LatLng
import com.alretia.libbase.data.CityArea
import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.libbase.util.ActivityTracker
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import com.alretia.modulemap.data.GpsCityRepository
import com.alretia.modulemap.data.UserChoiceCityRepository
import com.alretia.modulemap.data.areaservices.repository.AreaServicesRepository
import com.alretia.modulemap.data.repository.GrabMapRepository
import com.alretia.modulemap.data.user.choice.city.UserChoiceCountry
import com.alretia.modulemap.data.usecase.GpsCityCheckUseCase
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.extands.toLatLng
import com.alretia.modulemap.manager.MapManager
import component.biz.BizCode
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState

class UserChoiceCityVM :
    MviViewModel<UserChoiceCityVM.State, UserChoiceCityVM.UserChoiceIntent, UserChoiceCityVM.Event>() {

    /**
     * Repositories are fetched through instance only on first use, and are internal so other
     * code in the module can reach them.
     */
    internal val repoUserCity: UserChoiceCityRepository by lazy { UserChoiceCityRepository.instance }
    internal val repoGPSCity: GpsCityRepository by lazy { GpsCityRepository.instance }
    internal val repoAreaServices: AreaServicesRepository by lazy { AreaServicesRepository.instance }
    /**
     * Built from the user-city and area-services repositories; checkGpsCity reads its result's
     * data pair, isFailure flag and exception.
     */
    private val caseGpsCityCheck: GpsCityCheckUseCase by lazy { GpsCityCheckUseCase(repoUserCity, repoAreaServices) }

    /**
     * gpsCountry is the country and city the GPS position falls in; canSwitch turns false once the
     * user has switched, and the prompt then shows a confirmation text.
     */
    data class GpsCitySwitchState(
        val gpsCountry: Pair<ServiceAreaBean, CityArea>,
        val gpsLocation: LatLng?,
        val tipsText: String,
        val canSwitch: Boolean
    )

    /**
     * A null gpsCitySwitch means no GPS prompt is shown.
     */
    data class State(
        val country: UserChoiceCountry? = null,
        val gpsCitySwitch: GpsCitySwitchState? = null
    ) : UiState

    /**
     * name is used only in the dispatcher's log line.
     */
    sealed class UserChoiceIntent(val name: String) : UiIntent {
        data class SwitchCity(val country: ServiceAreaBean, val city: CityArea) :
            UserChoiceIntent("SwitchCity")

        data class SwitchOrCloseGpsCity(val isSwitch: Boolean) :
            UserChoiceIntent("SwitchOrCloseGpsCity")

        data class CheckGpsCity(val activity: Activity) : UserChoiceIntent("CheckGpsCity")

        //点击回到gps当前所在位置
        data object ClickBackGPSLocation : UserChoiceIntent("ClickBackGPSLocation")

        /**
         * A null place means the pin is outside any served country or city; isBackMyLocation marks
         * a return to the user's own position.
         */
        data class MapPoiChanged(val place: Place?, val isBackMyLocation: Boolean) :
            UserChoiceIntent("MapPoiChanged")
    }

    sealed interface Event : UiEvent {
        /**
         * Carries the coordinates the map should move to.
         */
        data class SwitchToGps(val latLng: LatLng) : Event
    }

    companion object {
        const val TAG = "UserChoiceCityVM"

        val instance: UserChoiceCityVM by lazy {
            MviViewModel.createGlobalViewModelProvider(ViewModelProvider.NewInstanceFactory())
                .get(UserChoiceCityVM::class.java)
        }
    }

    /**
     * Seeds country from the repository's current value, so the first state matches the stored
     * choice before the init collector has run.
     */
    override fun initState(): State {
        return State(
            country = repoUserCity.country.value,
        )
    }

    /**
     * 监听国家信息的更新
     */
    init {
        // The emitted value is ignored and country.value is read again; only country is copied, so
        // an open GPS prompt is kept.
        repoUserCity.country.onEach {
            //国家不影响gps的弹窗
            updateUiState { copy(country = repoUserCity.country.value) }
        }.launchIn(viewModelScope)
    }


    override fun onHereDispatcherUiIntent(uiIntent: UserChoiceIntent) {

        LogUtil.d(TAG, "onHereDispatcherUiIntent ${uiIntent.name}@${uiIntent}", false, true)

        when (uiIntent) {
            is UserChoiceIntent.SwitchCity -> {
                switchCity(uiIntent)
            }

            is UserChoiceIntent.CheckGpsCity -> {
                checkGpsCity(uiIntent)
            }

            is UserChoiceIntent.SwitchOrCloseGpsCity -> {
                switchOrCloseGpsCity(uiIntent)
            }

            UserChoiceIntent.ClickBackGPSLocation -> {
                clickBackGPSLocation()
            }

            is UserChoiceIntent.MapPoiChanged -> {
                //地图图钉发生改变
                mapPoiChanged(uiIntent)
            }
        }
    }

    /**
     * 图钉发生改变,更新用户缓存的服务国家城市信息
     */
    private fun mapPoiChanged(uiIntent: UserChoiceIntent.MapPoiChanged) {
        // Runs in viewModelScope so the POI search can run off the caller and is cancelled with
        // the view model.
        viewModelScope.launch {
            var city = uiIntent.place
            val backMyLocation = uiIntent.isBackMyLocation

            // Only a pin move away from the user's own position flags the area as unsupported;
            // returning to one's own position just logs.
            if (city == null) {
                if (!backMyLocation) {
                    //标记为不支持的区域
                    repoUserCity.setNotSupportAreaFlag()
                }
                LogUtil.d(TAG, "图钉改变,但不在服务国家或城市，isBackMyLocation:${backMyLocation} $city", false, true)
                return@launch
            }
            // A missing cityId counts as 0. For example, cityId null with a non-empty poi_id
            // triggers a search, and the first result's cityId is used; if that is still 0 the
            // handler stops and the choice is left unchanged.
            var cityId = city.cityId ?: 0
            //没有cityId但有poi id时，按poi id搜索再取cityId
            if (cityId == 0 && city.poi_id.isNotEmpty()) {
                val poi = GrabMapRepository.instance.poiSearchByPlaceId(city.poi_id, "zh")
                cityId = poi.places?.firstOrNull()?.cityId ?: 0
                LogUtil.d(TAG, "图钉改变,修复cityId=${cityId}", false, true)
                if (cityId == 0) {
                    return@launch
                }
            }


            // City id lookup comes first, because it yields both the country and the served city;
            // the country code is the fallback.
            val selectCountryCityArea =
                repoAreaServices.findServiceCountryByCityId(cityId)
            if (selectCountryCityArea != null) {
                LogUtil.d(
                    TAG,
                    "图钉改变,更新国家城市，$selectCountryCityArea",
                    false,
                    true
                )
                repoUserCity.updateCountry(
                    selectCountryCityArea.first,
                    selectCountryCityArea.second
                )
            } else {
                val selectCountry = repoAreaServices.findServiceCountryByCountryCode(city.countryCode ?: "")

                if (selectCountry != null) {
                    LogUtil.d(TAG, "图钉改变,但不在服务城市，$city", false, true)
                    // The country is served but the city is not, so a country and city are built
                    // by hand; the city's id is the resolved cityId, its name and coordinates come
                    // from the pinned place, and the other fields are empty or 0.
                    repoUserCity.updateCountry(
                        ServiceAreaBean(
                            selectCountry.countryCode,
                            selectCountry.countryName,
                            0,
                            selectCountry.countryIcon ?: ""
                        ),
                        CityArea(
                            cityId,
                            city.city ?: "",
                            city.location.longitude,
                            city.location.latitude,
                            "",
                            0
                        )
                    )
                } else {
                    // Neither city nor country is served: only a log, the stored choice stays as
                    // it was.
                    LogUtil.d(TAG, "图钉改变,但不在服务国家，$city", false, true)
                }
            }
        }
    }

    private fun clickBackGPSLocation() {
        // Reads the current GPS value once; nothing waits for a fresh fix.
        val gps = repoGPSCity.getGpsLocation().value
        if (gps.cityId == null) {
            // Shown when GPS has no city id, asking the user to switch city from the top-left
            // corner.
            ToastHelper.showShort("请通过左上角切换城市")
            LogUtil.d(TAG, "回到GPS位置,但GPS不在服务国家或城市，$gps", false, true)
        } else {
            val gppCity = repoAreaServices.findServiceCountryByCityId(gps.cityId)
            if (gppCity != null) {
                LogUtil.d(TAG, "回到GPS位置,更新国家城市，$gppCity", false, true)
                // The repository write reaches State.country through the init collector.
                repoUserCity.updateCountry(gppCity.first, gppCity.second)
            } else {
                val supportCountry = repoAreaServices.findServiceCountryByCountryCode(gps.countryCode ?: "")
                // A served country with an unserved city gets no toast, and the choice is not
                // changed.
                if (supportCountry == null) {
                    ToastHelper.showShort("请通过左上角切换城市")
                }
                LogUtil.d(TAG, "回到GPS位置,但GPS不在服务国家或城市，$gps", false, true)
            }
        }
    }

    private fun switchCity(uiIntent: UserChoiceIntent.SwitchCity) {
        // Only the repository is written; the UI state follows through the init collector.
        repoUserCity.updateCountry(
            uiIntent.country, uiIntent.city
        )
    }

    //切换和取消gps提示框
    private fun switchOrCloseGpsCity(uiIntent: UserChoiceIntent.SwitchOrCloseGpsCity) {
        // Taken from the current state, so with no prompt open gpsCountry is null and a switch
        // request only closes the prompt.
        val gps = uiState.value.gpsCitySwitch
        val gpsCountry = gps?.gpsCountry

        if (uiIntent.isSwitch && gpsCountry != null) {
            repoUserCity.updateCountry(
                gpsCountry.first,
                gpsCountry.second
            )
            // The prompt stays but turns into a confirmation, with canSwitch false so it cannot
            // switch again.
            updateUiState {
                copy(
                    gpsCitySwitch = gpsCitySwitch?.copy(
                        tipsText = "已切换到当前定位城市",
                        canSwitch = false,
                    )
                )
            }
        }

        // After a switch the confirmation shows for 3000 ms before the prompt is cleared; a close
        // clears it at once, but still in a launched coroutine.
        viewModelScope.launch {
            if (uiIntent.isSwitch) {
                delay(3000)
            }
            updateUiState { copy(gpsCitySwitch = null) }
        }
    }

    private fun checkGpsCity(uiIntent: UserChoiceIntent.CheckGpsCity) {
        viewModelScope.launch {
            val res = caseGpsCityCheck.invoke(uiIntent.activity)
            val data = res.data
            if (!res.isFailure && data != null) {
                updateUiState {
                    // The prompt's position comes from the GPS repository's current value, read
                    // inside the state update, not from the use case's result.
                    val gps = repoGPSCity.getGpsLocation().value
                    val gpsLocation = LatLng(gps.latitude, gps.longitude)
                    val gpsCitySwitch = GpsCitySwitchState(
                        gpsCountry = data,
                        gpsLocation = gpsLocation,
                        tipsText = "当前定位在\"${data.second.cityName}\"",
                        canSwitch = true
                    )
                    copy(gpsCitySwitch = gpsCitySwitch)
                }
            } else {
                // Only a failure with BizCode.exist leads on; other failures and an empty success
                // do nothing. With a current activity, the map controller's last location is sent
                // as SwitchToGps.
                if (res.exception?.bizCode == BizCode.exist) {
                    //判定：看看有没有gps坐标
                    val activity = ActivityTracker.getCurrentActivity()
                    if (activity != null) {
                        val lastLocation =
                            MapManager.getController()?.getLastLocation(activity)
                        sendUiEvent(Event.SwitchToGps(lastLocation.toLatLng()))
                    }
                }
            }
        }
    }

    /**
     * Reads the state snapshot, not the repository, so it can lag a repository update until the
     * init collector has run.
     */
    fun getCountry() = uiState.value.country
}
