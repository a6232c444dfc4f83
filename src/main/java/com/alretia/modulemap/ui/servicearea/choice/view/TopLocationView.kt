/*
 * Shows the user's current GPS city as a header and checks it against the bound service areas, or
 * prompts the user to grant location permission or turn on location. bindServiceAreas stores the
 * area list and runs a status check. An OK status starts the GPS collection once, and every
 * emission re-checks the city against the list. Coming back from the settings screen opened
 * through settingsLauncher runs the same check again. Each display method shows one of three
 * panels (city text, not-in-service notice, clLocation prompt) and hides the other two.
 */
package com.alretia.modulemap.ui.servicearea.choice.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.libbase.ext.collectWithLifecycle
import com.alretia.libbase.ext.findFragmentActivity
import com.alretia.libbase.ext.shortToast
import com.alretia.libbase.ext.visibleOrGone
import com.alretia.libbase.util.LocationStatus
import com.alretia.libbase.util.PermissionManager
import com.alretia.modulemap.data.GpsCityRepository
import com.alretia.modulemap.data.gps_city.GpsCityBean
import com.alretia.modulemap.databinding.TopLocationViewBinding
import com.alretia.modulemap.ui.servicearea.choice.ChoiceServiceAreaIntent
import com.alretia.modulemap.ui.widget.MapLocationTracker
import com.alretia.modulemap.utils.containsCountryOptimized
import w8.SettingsNavigator
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

class TopLocationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        TopLocationViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Stays null when no FragmentActivity is found; then no launcher is registered, no GPS
     * collector is attached and the prompt buttons do nothing.
     */
    private var fragmentActivity: FragmentActivity? = context.findFragmentActivity()
    private val gpsRepo = GpsCityRepository.instance
    var checkInitLocation: (() -> Unit)? = null
    /**
     * Assigned only when fragmentActivity is non-null, so every use first checks isInitialized.
     */
    private lateinit var settingsLauncher: ActivityResultLauncher<Intent>
    /**
     * Makes sure the flow collector and checkInitLocation run only on the first OK check; later OK
     * checks only recompute the city.
     */
    private var locationInitStarted = false  // ✅ 防重复初始化
    var onIntent: ((ChoiceServiceAreaIntent.SelectCity) -> Unit)? = null
    /**
     * Private copy that bindServiceAreas replaces in full; the GPS city is matched against it.
     */
    private val countries = ArrayList<ServiceAreaBean>()
    var onCurrentCityClick: (() -> Unit)? = null
    private var mapWithSensor: MapLocationTracker? = null

    init {
        fragmentActivity?.let {
            // Registering during construction keeps this ahead of the activity reaching STARTED,
            // which the Activity Result API requires.
            settingsLauncher =
                it.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    onSettingsResult(it)
                }
        }
        //更新UI
        binding.tvCurrentLocationCity.text = "当前定位城市"
    }

    /**
     * The result data is ignored; the user may have changed the permission or the location switch,
     * so the status is read again.
     */
    private fun onSettingsResult(result: ActivityResult) {
        checkAndRefreshLocation()
    }

    private fun checkAndRefreshLocation() {
        val status = PermissionManager.checkLocationStatus(context)
        // Any other status leaves the current panels unchanged.
        when (status) {
            LocationStatus.PERMISSION_DENIED -> showPermissionDeniedUI()
            LocationStatus.SERVICE_DISABLED -> showServiceDisabledUI()
            LocationStatus.OK -> initCurrentLocation()
            else -> {}
        }
    }

    private fun initCurrentLocation() {
        if (locationInitStarted) {
            refreshCurrentCity()
            return
        }

        // Fires before the collector is attached and before the first refresh, once per view.
        checkInitLocation?.invoke()
        locationInitStarted = true
        fragmentActivity?.let {
            gpsRepo.getGpsLocation().collectWithLifecycle(it) { refreshCurrentCity() }
        }
        // Asks the repository for a new fix, then shows its current value right away instead of
        // waiting for an emission.
        gpsRepo.refresh()
        refreshCurrentCity()
    }

    private fun refreshCurrentCity() {
        val value = gpsRepo.getGpsLocation().value
        if (containsCountryOptimized(
                countries, value.countryCode, value.cityId?.toString() ?: "", value.cityName
            )
        ) {
            showCityInService(value)
        } else {
            showCityNotInService()
        }
    }

    private fun showCityInService(value: GpsCityBean) {
        binding.apply {
            tvCurrentCity.text = value.getDisplayCityName()
            tvCurrentCity.onSingleClick {
                onCurrentCityClick?.invoke()
            }
            tvCurrentCity.visibleOrGone(true)
            tvLocationNotice.visibleOrGone(false)
            clLocation.visibleOrGone(false)
        }
    }

    private fun showCityNotInService() {
        binding.apply {
            // One shared object with no view state, so it can be reused across views.
            tvLocationNotice.onSingleClick(NotInServiceClickListener)
            tvLocationNotice.text = "该城市不在服务区"
            tvLocationNotice.visibleOrGone(true)
            tvCurrentCity.visibleOrGone(false)
            clLocation.visibleOrGone(false)
        }
    }

    private fun showPermissionDeniedUI() {
        binding.apply {
            tvLocationUnavailable.text = "未获取到位置权限"
            btnRequestLocation.text = "位置授权"
            btnRequestLocation.onSingleClick {
                // Without this guard a missing host activity would hit the unassigned lateinit
                // launcher and throw; here the click just does nothing.
                fragmentActivity?.takeIf { this@TopLocationView::settingsLauncher.isInitialized }
                    ?.let { SettingsNavigator.openAppSettings(it, settingsLauncher) }
            }
            tvCurrentCity.visibleOrGone(false)
            tvLocationNotice.visibleOrGone(false)
            clLocation.visibleOrGone(true)
        }
    }

    private fun showServiceDisabledUI() {
        binding.apply {
            tvLocationUnavailable.text = "请打开手机的定位功能"
            btnRequestLocation.text = "打开定位"
            btnRequestLocation.onSingleClick {
                fragmentActivity?.takeIf { this@TopLocationView::settingsLauncher.isInitialized }
                    ?.let { SettingsNavigator.openLocationSettings(settingsLauncher) }
            }
            tvCurrentCity.visibleOrGone(false)
            tvLocationNotice.visibleOrGone(false)
            clLocation.visibleOrGone(true)
        }
    }


    /**
     * Copies the caller's list, so later changes to it have no effect; each call also rechecks
     * location status and redraws the header.
     */
    fun bindServiceAreas(countries: List<ServiceAreaBean>) {
        this.countries.clear()
        this.countries.addAll(countries)
        checkAndRefreshLocation()
    }

    object NotInServiceClickListener : OnSingleClickListener {
        override fun onSingleClick(v: View?) {
            shortToast("该城市不在服务区请手动切换")
        }
    }

}
