/*
 * The home map screen, opened at /app/mapLocationsPage by the splash for a logged-in user and
 * brought back to the front by the trip and search screens (FLAG_ACTIVITY_REORDER_TO_FRONT), which
 * may hand over isTripCanceled and a pickUpPoint. ARouter injects both through
 * MapLocationActivity$$ARouter$$Autowired, before the views are built and again on each new
 * intent. The "mine" entry opens the profile page (or the login page without a login); its unread
 * dot shows while the profile red dot is set or a newer version is unseen. On a fresh start the
 * screen pulls the app notice and checks for a newer version, shows the beta
 * agreement sheet while the stored agreement is unread and waits for the user to agree, then, once
 * the notice is closed too, shows the cold-launch survey (open_app) and tracks its result; it asks
 * for the location permission behind LocationPermissionTip's overlay, marks the first use done
 * and, once granted, publishes the location readiness and moves to the user's position through the
 * my-location button.
 *
 * The map is a CommonMapFragment in map_container sharing the activity's CommonMapViewModel
 * (centerUiVM): the place under the map centre becomes the pick-up point of the chooser
 * (selectRidePoint), whose rows open the search page (/mapmodule/selectPointsPage, result code
 * 4097). The country choice bar shows the user's city and opens the city list
 * (/map/choiceServiceArea, code 261); the GPS city switch bar follows UserChoiceCityVM. The three
 * activity banners follow the country of the user's GPS city (a city with a country code).
 */
package com.alretia.grabandroid.ui

import android.content.Intent
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.scene.SceneType
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.libcommon.version_update.AppVersionUpdateService
import com.alretia.grab.libcommon.widget.dialog.MaintenanceDialog
import com.alretia.grab.module.trip.presentation.TripSource
import com.alretia.grab.module.trip.ui.trip.ReturnTripBiz
import com.alretia.grabandroid.R
import com.alretia.libbase.arouter.ActivityResultDispatcher
import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.api.CommonApi
import com.alretia.lib_network.data.MaintenanceNoticeStatus
import com.alretia.lib_network.data.getResponse
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.lib_network.eventtracker.EventTracker
import com.alretia.lib_network.safeApiCall
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.constants.MMKVConfig
import com.alretia.libbase.data.ResultState
import com.alretia.libbase.data.AgreementState
import com.alretia.libbase.ext.gson
import com.alretia.libbase.reddot.RedDotManager
import com.alretia.libbase.reddot.core.RedDotKeys
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import com.alretia.modulemap.constansts.MapConstants
import com.alretia.modulemap.data.GpsCityRepository
import com.alretia.modulemap.data.repository.GrabMapRepository
import com.alretia.modulemap.data.user.choice.city.UserChoiceCountry
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.extands.buildSearchRouteParam
import com.alretia.modulemap.manager.LocationMonitor
import com.alretia.modulemap.manager.SearchHistoryManager
import com.alretia.modulemap.manager.TripPointManager
import com.alretia.modulemap.ui.city.choice.UserChoiceCityVM
import com.alretia.modulemap.ui.commonmap.CommonMapFragment
import com.alretia.modulemap.ui.commonmap.CommonMapViewModel
import com.alretia.modulemap.ui.commonmap.MapInteractionListener
import com.alretia.modulemap.ui.search.SearchTab
import com.alretia.modulemap.ui.servicearea.choice.ChoiceServiceAreaActivity
import com.alretia.modulemap.widget.AgreementDialog
import com.huawei.hms.maps.model.LatLng
import com.tencent.mmkv.MMKV
import component.biz.BizException
import databinding.MapLocationBinding
import estimation.EstimationRequest
import grab.activity.data.ActivityType
import grab.activity.ui.banner.horizontal.HorizontalBannerFragment
import grab.activity.ui.banner.vertical.VerticalBannerFragment
import grab.survey.ui.vm.SurveyViewModel
import grab.user.UserManager
import survey.SurveyRenderImpl
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.jvm.internal.Ref

@Route(path = "/app/mapLocationsPage")
class MapLocationActivity : BaseActivity<MapLocationBinding>() {

    companion object {
        const val TAG = "MapLocationActivity"

        /**
         * Re-centres the map's place card when the map container's height changed since the last
         * layout pass (lastHeight holds it between passes).
         */
        @JvmStatic
        fun onMapContainerLayout(activity: MapLocationActivity, lastHeight: Ref.IntRef) {
            val height = activity.binding.mapContainer.height
            if (height == lastHeight.element) return
            lastHeight.element = height
            activity.commonMapFragment.updateOffset()
        }

        /**
         * Follows the confirm-point panel's visibility (lastVisible holds it between passes): the
         * map's centre card hides while the panel shows.
         */
        @JvmStatic
        fun onConfirmVisibilityLayout(activity: MapLocationActivity, lastVisible: Ref.BooleanRef) {
            val visible = activity.binding.confirmRidePoint.isVisible
            if (visible == lastVisible.element) return
            lastVisible.element = visible
            activity.centerUiVM.updateShowCenterInfoState(!visible)
        }
    }

    /**
     * True when the screen is reopened after a trip was cancelled. A new intent without the extra
     * keeps the current value.
     */
    @Autowired(name = "isTripCanceled")
    @JvmField
    var isTripCanceled: Boolean = false

    /**
     * The pick-up point a trip screen hands back, or null when none came with the last intent.
     */
    @Autowired(name = "pickUpPoint")
    @JvmField
    var pickUpPoint: Itinerary? = null

    /**
     * Written by RedDotFlowCollector and read by updateUnreadView.
     */
    var isRedDotVisible: Boolean = false

    /**
     * Asks for the fine and coarse location permissions, with its explanatory overlay while the
     * system request is open.
     */
    private val locationPermissionTip by lazy(NewInstanceSupplier)

    /** The map; its place card follows the map centre. */
    lateinit var commonMapFragment: CommonMapFragment

    /** Shared with commonMapFragment (both are scoped to this activity). */
    val centerUiVM: CommonMapViewModel by viewModels()

    val vmUserChoiceCity: UserChoiceCityVM by lazy { UserChoiceCityVM.instance }

    /** The cold-launch survey's; its dialog shares it (scoped to this activity). */
    private val surveyViewModel: SurveyViewModel by viewModels()

    /** The activity banners: at the bottom, in the top-right corner and above the bottom panel. */
    lateinit var horizontalBannerFragment: HorizontalBannerFragment
    lateinit var verticalBannerFragment: VerticalBannerFragment
    lateinit var horizontalBannerMapBottomFragment: HorizontalBannerFragment

    /** The return-trip card above the point chooser; its booking shows this screen's loading. */
    private val returnTripBiz by lazy { ReturnTripBiz(this, LoadingVisibilityHandler(this)) }

    override fun onBeforeViews() {
        ARouter.getInstance().inject(this)
        LogUtil.d(TAG, "isTripCanceled:$isTripCanceled pickUpPoint:${pickUpPoint?.name}")
    }

    override fun inflateViewBinding(inflater: LayoutInflater): MapLocationBinding =
        MapLocationBinding.inflate(inflater)

    override fun onAfterViews() {
        commonMapFragment = supportFragmentManager.findFragmentById(binding.mapContainer.id) as? CommonMapFragment
            ?: CommonMapFragment.newInstance(mapInteractionListener = MapListener()).also {
                supportFragmentManager.beginTransaction().replace(binding.mapContainer.id, it).commitNow()
            }
        val countryCode = GpsCityRepository.instance.getGpsLocation().value.countryCode
        horizontalBannerFragment = banner(binding.flBanner.id) {
            HorizontalBannerFragment.create(ActivityType.horizontalBanner, countryCode, HorizontalBannerFragment.CornerType.top)
        }
        verticalBannerFragment = banner(binding.flVerticalBanner.id) { VerticalBannerFragment.create(countryCode) }
        horizontalBannerMapBottomFragment = banner(binding.flBannerMapBottom.id) {
            HorizontalBannerFragment.create(ActivityType.horizontalBannerMapBottom, countryCode, HorizontalBannerFragment.CornerType.all)
        }
        lifecycleScope.launch {
            GpsCityRepository.instance.getGpsLocation().filter(CountryCodeFilter()::invoke).collect(BannerCountryCollector(this@MapLocationActivity))
        }
        binding.ivToMyLocation.setOnClickListener {
            commonMapFragment.isBackMyLocation = true
            commonMapFragment.setMyLocation()
            vmUserChoiceCity.sendUiIntent(UserChoiceCityVM.UserChoiceIntent.ClickBackGPSLocation)
            lifecycleScope.launch { BackLocationResetTask(this@MapLocationActivity).resetBackMyLocation() }
        }
        binding.selectRidePoint.setOnStartPointClickListener {
            binding.selectRidePoint.getPlace(true)?.let(SearchPlaceRouter(this)) ?: toSearchPlace(btnPickUp = true, areaPlace = null)
        }
        binding.selectRidePoint.setOnEndPointClickListener { toSearchPlace(btnPickUp = false, areaPlace = null) }
        binding.selectRidePoint.onClickFavorites = { toSearchPlace(btnPickUp = false, areaPlace = null, isFavorite = true) }
        binding.layoutCountryChoice.root.setOnClickListener {
            RouterManager.navigateWithResult(this, "/map/choiceServiceArea", ChoiceServiceAreaActivity.REQUEST_CODE) { result ->
                if (result != null) commonMapFragment.initLocation()
            }
        }
        binding.layoutGpsCitySwitch.btnSwitch.setOnClickListener {
            vmUserChoiceCity.sendUiIntent(UserChoiceCityVM.UserChoiceIntent.SwitchOrCloseGpsCity(true))
        }
        binding.layoutGpsCitySwitch.ivClose.setOnClickListener {
            vmUserChoiceCity.sendUiIntent(UserChoiceCityVM.UserChoiceIntent.SwitchOrCloseGpsCity(false))
        }
        binding.mapContainer.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutDispatcher(this, Ref.IntRef(), 1))
        binding.confirmRidePoint.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutDispatcher(this, Ref.BooleanRef(), 0))
        binding.confirmRidePoint.setupListeners {
            itemSelect(PlaceItemClickHandler(this@MapLocationActivity))
            chooseOtherClick(SearchPlaceRouter(this@MapLocationActivity))
            onCloseClick(SearchPlaceConfirmHandler(this@MapLocationActivity))
            onNextClick { lifecycleScope.launch { observePlaceState(ResultState.Success(it)) } }
        }
        PoiUpdateLauncher(this).launch()
        returnTripBiz.onCreate(findViewById(R.id.layoutTripReturn))
        with(LocationReadyLaunch(this)) { lifecycleScope.invoke() }
        with(VersionUpdateLaunch(this)) { lifecycleScope.invoke() }
        lifecycleScope.launch { CountryChoiceLaunch(this@MapLocationActivity)() }
        lifecycleScope.launch { vmUserChoiceCity.uiState.collect(GpsCitySwitchCollector(this@MapLocationActivity)) }
        lifecycleScope.launch {
            vmUserChoiceCity.uiEvent.collect { if (it is UserChoiceCityVM.Event.SwitchToGps) moveToCityLocation(it) }
        }
        binding.ivMine.setOnClickListener {
            if (!UserManager.hasLogin()) {
                RouterManager.router("/login/loginPage")
                return@setOnClickListener
            }
            RouterManager.navigate(this, "/profile/minePage")
        }
        // Collects while the screen is at least STARTED and restarts when it comes back, so the
        // dot is recomputed after the profile page cleared a red dot.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                RedDotManager.observeAggregateFlow(RedDotKeys.profile.root)
                    .collect(RedDotFlowCollector(this@MapLocationActivity))
            }
        }
        // Only on a fresh start: a recreated screen has been through these steps already.
        if (localSavedInstanceState == null) {
            val notice = lifecycleScope.launch { showNotice() }
            lifecycleScope.launch { AppVersionUpdateService.checkUpdate(this@MapLocationActivity, onlyOnce = true) }
            lifecycleScope.launch {
                awaitBetaAgreement()
                lifecycleScope.launch { notice.join(); showColdLaunchSurvey() }
                val granted = locationPermissionTip.request(this@MapLocationActivity, permission)
                MMKV.defaultMMKV().encode(MMKVConfig.USER_IS_FIRST_USE, false)
                LocationMonitor.registerReceiver()
                if (granted && LocationMonitor.isLocationEnable(this@MapLocationActivity)) {
                    clickMyLocation()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        EventTracker.trackMainPage()
        RedDotManager.refreshModuleDataSource(this, RedDotKeys.profile.root)
        updateUnreadView()
        returnTripBiz.onResume()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        ARouter.getInstance().inject(this)
        LogUtil.d(TAG, "onNewIntent isTripCanceled:$isTripCanceled pickUpPoint:${pickUpPoint?.name}")
    }

    /** The banner fragment in a container: the one kept there (a recreated screen), else a new one. */
    private inline fun <reified F : Fragment> banner(containerId: Int, create: () -> F): F =
        supportFragmentManager.findFragmentById(containerId) as? F
            ?: create().also { supportFragmentManager.beginTransaction().replace(containerId, it).commitNow() }

    /**
     * Shows the user's country and city on the country choice bar; hidden until one is chosen.
     */
    fun updateChoiceCountry(country: UserChoiceCountry?) {
        binding.layoutCountryChoice.root.isVisible = country != null
        binding.layoutCountryChoice.tvCountryCity.text = country?.let { "${it.countryName} · ${it.city.cityName}" }
    }

    /**
     * Puts a place on the chooser as the pick-up or the drop-off point, by its searchType; a
     * pick-up point also moves the map there.
     */
    fun updateStartOrEndPoint(place: AreaPlace) {
        if (place.searchType == TripPointManager.SelectionMode.PICK_UP) {
            binding.selectRidePoint.setStartPoint(place)
            commonMapFragment.restorePlace(place)
        } else {
            binding.selectRidePoint.setEndPoint(place)
        }
    }

    /**
     * Opens the ride page with both points and their estimate, fetched here when none is given; a
     * failed estimate toasts its message and the screen stays.
     */
    fun toTrip(start: Itinerary, end: Itinerary, estimationData: EstimationResponseData?, source: TripSource? = null) {
        lifecycleScope.launch {
            val estimate = estimationData ?: try {
                GrabMapRepository.instance.fetchEstimation(EstimationRequest(itineraries = mutableListOf(start, end)))
            } catch (e: BizException) {
                ToastHelper.showShort(e.message)
                return@launch
            }
            RouterManager.navigate(
                this@MapLocationActivity, "/trip/main",
                mapOf("pickUpPoint" to start, "getOffPoint" to end, "estimationData" to estimate, "source" to (source?.id ?: -1))
            )
        }
    }

    /** Records a chosen place in the search history of its city. */
    fun saveSearchHistory(place: AreaPlace) {
        val cityId = (place.cityId ?: 0).toString()
        SearchHistoryManager.insertSearchRecord(cityId, SearchHistoryManager.getCityKey(cityId), place)
    }

    /**
     * A place chosen on the search page. One with recommended sub-points opens the confirm-point
     * panel over an overview of them; any other becomes the pick-up or drop-off point at once
     * (observePlaceState), and with both set the ride page opens.
     */
    fun handlePlaceSelection(place: AreaPlace) {
        if (place.childs.isEmpty()) {
            lifecycleScope.launch { observePlaceState(ResultState.Success(place)) }
            return
        }
        binding.selectRidePoint.isVisible = false
        binding.confirmRidePoint.setData(place)
        binding.confirmRidePoint.show()
        val child = Ref.ObjectRef<Place>().apply { element = place.selectChild ?: place.childs[0] }
        lifecycleScope.launch { CameraOverviewTask(place, this@MapLocationActivity, child).showOverview() }
    }

    /**
     * Opens the search page for the pick-up (btnPickUp) or the drop-off point, starting from
     * areaPlace (the map centre when null), on the favourites tab when isFavorite. The place
     * chosen there comes back under 4097; once the page has returned, with a place or without,
     * the screen chooses its pick-up again.
     */
    fun toSearchPlace(btnPickUp: Boolean, areaPlace: AreaPlace?, isFavorite: Boolean = false) {
        lifecycleScope.launch {
            TripPointManager.getInstance().switchMode(
                if (btnPickUp) TripPointManager.SelectionMode.PICK_UP else TripPointManager.SelectionMode.DROP_OFF
            )
            val routeParam = areaPlace.buildSearchRouteParam(btnPickUp).apply {
                isStart = btnPickUp
                tab = if (isFavorite) SearchTab.favorites.id else SearchTab.history.id
            }
            RouterManager.navigateWithResult(
                this@MapLocationActivity, "/mapmodule/selectPointsPage", MapConstants.SEARCH_REQUEST_CODE, mapOf("routeParam" to routeParam)
            ) { result ->
                TripPointManager.getInstance().switchMode(TripPointManager.SelectionMode.PICK_UP)
                (result as? AreaPlace)?.let { PlaceSelectionHandler(this@MapLocationActivity)(it) }
            }
        }
    }

    /** Clears the drop-off point. */
    fun clearEndPoint() {
        binding.selectRidePoint.setEndPoint(null)
    }

    /** Ends the pick-up confirmation: the chooser shows again. */
    fun confirmStartPlaceClose() {
        binding.selectRidePoint.isVisible = true
    }

    /**
     * The map's callbacks: the place under the centre becomes the pick-up point (while choosing
     * it), a tap on the place card opens the search page for it.
     */
    private inner class MapListener : MapInteractionListener {
        override fun onMapClick(latLng: LatLng) {}

        override fun onCurrentPlaceChange(place: AreaPlace?, isDragging: Boolean) {
            if (place != null && TripPointManager.getInstance().getIsStartMode()) {
                binding.selectRidePoint.setStartPoint(place)
            }
        }

        override fun onCurrentPlaceClick(place: AreaPlace?) {
            if (place != null) SearchPlaceRouter(this@MapLocationActivity)(place)
        }

        override fun onGetAuth() {
            lifecycleScope.launch {
                if (locationPermissionTip.request(this@MapLocationActivity, permission) &&
                    LocationMonitor.isLocationEnable(this@MapLocationActivity)
                ) {
                    clickMyLocation()
                }
            }
        }
    }

    /**
     * Shows the dot on the "mine" entry while the profile red dot is set, or while a newer version
     * is known that the user has not seen on the profile page (AppVersionUpdateService.hasRead).
     */
    fun updateUnreadView() {
        binding.viewUnread.isVisible = isRedDotVisible ||
            (AppVersionUpdateService.hasNewVersion.value && !AppVersionUpdateService.hasRead.value)
    }

    /**
     * The app's notice (findNotice), pulled when the stored config flags one (announcement_flag):
     * a notice of a known status shows once, its id is kept under maintenance_notice. Returns once
     * the notice is closed.
     */
    private suspend fun showNotice() {
        if (loadCommonConfig()?.announcement_flag != true) return
        val notice = safeApiCall { fetchNotice(ApiServiceFactory.getApiService(CommonApi::class.java)).getResponse() } ?: return
        val mmkv = MMKV.defaultMMKV()
        if (MaintenanceNoticeStatus.realValuesOf(notice.status) == MaintenanceNoticeStatus.UNKNOWN ||
            mmkv.decodeInt(MMKVConfig.MAINTENANCE_NOTICE, -1) == notice.id
        ) return
        mmkv.encode(MMKVConfig.MAINTENANCE_NOTICE, notice.id ?: 0)
        suspendCancellableCoroutine { continuation ->
            MaintenanceDialog.newInstance(notice.title.orEmpty(), notice.endTime.orEmpty(), notice.text.orEmpty(), notice.closeable ?: false)
                .apply { addOnCompleteListener(CompletionResumer(continuation)) }
                .show(supportFragmentManager, "maintenance_dialog")
        }
    }

    /** The cold-launch survey (open_app), shown through the survey render; its result is tracked (X1104). */
    private suspend fun showColdLaunchSurvey() {
        val info = surveyViewModel.querySurvey(SceneType.APP_COLD_LAUNCH) ?: return
        if (!SurveyRenderImpl().render(this, info)) return
        EventLogger.track("X1104", TAG, SurveyStateTracker(surveyViewModel.surveyCompleteState.first()))
    }

    /**
     * Returns at once unless the agreement stored under "beta_agreement" has an address and is
     * unread. Otherwise it shows the agreement sheet and returns after the user agreed, when
     * BetaAgreementCallback has marked the agreement read.
     */
    private suspend fun awaitBetaAgreement() {
        val json = MMKV.defaultMMKV().decodeString("beta_agreement", null) ?: return
        val state: AgreementState = gson(true).fromJson(json, AgreementStateTypeToken().type) ?: return
        if (!state.unread || state.agreementUrl.isBlank()) return
        suspendCancellableCoroutine { continuation ->
            AgreementDialog.create().apply {
                addOnCompleteListener(BetaAgreementCallback(continuation))
            }.show(supportFragmentManager, "beta_agreement")
        }
    }
}
