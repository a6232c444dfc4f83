/*
 * Shows a Huawei map whose center drives a pick-up or drop-off card: camera moves become place
 * lookups, and the results come back as a card placed just above the map center. Map setup,
 * gesture tracking and the camera-idle listener are installed in onMapReady for each new map. When the camera
 * settles, updateCenter asks the shared view model to resolve the center. Two collectors started
 * in onCreateView feed the results into handleCurrentPlace and handleSearchResult, and load states
 * into updateUiState. Flags such as isDraggingByGesture, isSwitchCity, isNeedCollect and
 * lastCenterLatLng link these paths. Every call that touches huaweiMap needs onMapReady to have
 * run first.
 */
package com.alretia.modulemap.ui.commonmap

import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapView
import com.huawei.hms.maps.OnMapReadyCallback
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.Marker
import com.tencent.mmkv.MMKV
import com.alretia.lib_network.eventtracker.EventTracker
import com.alretia.libbase.ext.awaitLayoutCompleted
import com.alretia.libbase.ext.load
import com.alretia.libbase.ext.toJson
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.data.UserChoiceCityRepository
import com.alretia.modulemap.data.usecase.CityCenterLatLngUseCase
import com.alretia.modulemap.databinding.FragmentCommonMapBinding
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.entity.SearchResult
import com.alretia.modulemap.entity.toAreaPlace
import com.alretia.modulemap.extands.convertWGS84ToGCJ02
import com.alretia.modulemap.extands.toLatLng
import com.alretia.modulemap.manager.LocationMonitor
import com.alretia.modulemap.manager.MapManager
import com.alretia.modulemap.manager.MapMarkerManager
import com.alretia.modulemap.manager.TripPointManager
import com.alretia.modulemap.ui.city.choice.UserChoiceCityVM
import com.alretia.modulemap.ui.favorites.PickupDialogTracker
import com.alretia.modulemap.ui.graphicguide.PlaceGuideDialog
import com.alretia.modulemap.ui.widget.MapLocationTracker
import com.alretia.modulemap.utils.toLatLng
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick
import xml.ui.view.viewVisible
import java.util.Locale
import kotlin.math.abs

/**
 * Passes itself to getMapAsync, so onMapReady below is the single entry point where the map
 * becomes usable.
 */
class CommonMapFragment : Fragment(), OnMapReadyCallback {

    /**
     * Outside callback, called right after huaweiMap is assigned and before the UI settings below
     * are applied.
     */
    private var onMapReadyCallback: OnMapReadyCallback? = null
    internal lateinit var binding: FragmentCommonMapBinding
    internal var mapWithSensor: MapLocationTracker? = null
    /**
     * Marker visibility asked for before mapWithSensor exists; null means nothing was asked, and
     * onMapReady applies any stored value.
     */
    private var isShowLocationIndicatorForInit: Boolean? = null
    /**
     * When false, updateUiState ignores every state that is not forced, and initLocation stops
     * before moving the camera.
     */
    private var showCenterInfo = true
    private var moveCamera = true
    /**
     * When set, initLocation uses it in place of the chosen city's center.
     */
    private var initialLatLng: LatLng? = null
    private var initialZoomLevel = 16f
    /**
     * Scoped to the activity, so other fragments of the same activity see the same states and
     * results.
     */
    internal val viewModel: CommonMapViewModel by activityViewModels()
    /**
     * Set to true by a camera move started with reason 1 or by a marker tap, and set back to false
     * in handleCurrentPlace. The camera-idle center lookup only runs while it is true, unless a
     * city switch is in progress.
     */
    internal var isDraggingByGesture = false
        private set
    /**
     * Last state applied by updateUiState; a repeated state is skipped unless forced.
     */
    var preCenterUiState = MapLoadState.DEFAULT

    /**
     * Most recent place passed on to the listener; a later place that is equal or has the same
     * poi_id is dropped.
     */
    var lastPlace: Place? = null
    /**
     * While true, every camera idle looks up the center, skipping the drag, polygon and threshold
     * checks; switchCityJob clears it two seconds after the first such idle.
     */
    var isSwitchCity = false // 是否切换城市
    private var isSelectStartPlace = true

    companion object{
        const val TAG ="CommonMapFragment"
        /**
         * The values go into fields, not into fragment arguments, so a fragment recreated by the
         * framework starts with the declared defaults.
         */
        fun newInstance(
            sharedViewModel: Boolean = false,
            initialLatLng: LatLng? = null,
            initialZoomLevel: Float = 16f,
            showCenterInfo: Boolean = true,
            mapInteractionListener: MapInteractionListener? = null,
            moveCamera: Boolean = true
        ): CommonMapFragment {
            return CommonMapFragment().apply {
                this.showCenterInfo = showCenterInfo
                this.initialLatLng = initialLatLng
                this.initialZoomLevel = initialZoomLevel
                this.listener = mapInteractionListener
                this.sharedViewModel = sharedViewModel
                this.moveCamera = moveCamera
            }
        }

        @JvmStatic
        fun invokeOnCameraMoveLambda(fragment: CommonMapFragment) {
            fragment.listener?.onCameraMove()
        }

        @JvmStatic
        fun invokeOnCameraIdleLambda(fragment: CommonMapFragment) {
            with(fragment) {
                val cameraPosition = huaweiMap.cameraPosition
                LogUtil.d(TAG, "onCameraIdle isInitLocationIng:$isInitLocationIng isSwitchCity:$isSwitchCity zoom\uff1a${cameraPosition.zoom},lat:${cameraPosition.target.latitude},lng:${cameraPosition.target.longitude}")
                // Swallows exactly one idle, the one caused by initLocation's own move.
                if (isInitLocationIng) {
                    isInitLocationIng = false
                    return
                }
                listener?.onCameraIdle()

                // 将相机目标点设为地图中心
                val point = huaweiMap.projection.toScreenLocation(huaweiMap.cameraPosition.target)
                huaweiMap.setPointToCenter(point.x, point.y)
                // Goes on only during a city switch, or when the center card is enabled here and in
                // the view model and the move was a drag.
                if (!isSwitchCity && !(showCenterInfo && isDraggingByGesture && viewModel.isShowCenterInfo.value)) {
                    return
                }
                val center = huaweiMap.cameraPosition.target
                // Inside the current area polygon, MapMarkerManager picks the place itself and no
                // lookup by center is made.
                if (!isSwitchCity && MapMarkerManager.checkInCurrentArea(center)) {
                    MapMarkerManager.dealIsInPolygon(center) { place ->
                        updatePlace(place, true)
                    }
                    return
                }
                // Moves smaller than the threshold on both axes are ignored, unless a city switch is
                // in progress.
                if (!isSwitchCity) {
                    lastCenterLatLng?.let {
                        val latDiff = abs(center.latitude - it.latitude)
                        val lonDiff = abs(center.longitude - it.longitude)
                        if (latDiff < centerChangeThreshold && lonDiff < centerChangeThreshold) {
                            return
                        }
                    }
                }
                // The first idle of a switch starts the two-second job and goes on to the lookup;
                // later idles in that window return here.
                if (isSwitchCity) {
                    if (switchCityJob?.isActive == true) {
                        return
                    }
                    switchCityJob = lifecycleScope.launch {
                        delay(2000)
                        isSwitchCity = false
                    }
                }
                updateCenter(center)
            }
        }

        /**
         * Returning true consumes every marker tap, so the map's own marker handling never runs.
         */
        @JvmStatic
        fun invokeOnMarkerClickLambda(fragment: CommonMapFragment, marker: Marker): Boolean {
            with(fragment) {
                when (val tag = marker.tag) {
                    is Place -> {
                        LogUtil.d(TAG,"place?.poi_id"+ tag.poi_id)
                        // A second tap on the marker already shown is ignored.
                        if (tag == lastPlace && tag.poi_id == lastPlace?.poi_id) return true
                        // Marks the move as user-driven, so the camera-idle gate lets the lookup
                        // through and the listener is told the change came from dragging.
                        setDraggingByGesture(true)
                        viewModel.loadPoiImages(tag)
                        updatePlace(tag, true)
                    }

                    is ImageGuideClick -> {
                        showPickUpLocationDialog(tag.poi)
                        PickupDialogTracker().clickEntrance()
                    }
                }
            }
            return true
        }

        @JvmStatic
        fun invokeOnMapClickLambda(fragment: CommonMapFragment, latLng: LatLng) {
            fragment.listener?.onMapClick(latLng)
        }

        /**
         * Only reason value 1 counts as a drag; any other reason clears the flag. A drag switches
         * the card to MOVING.
         */
        @JvmStatic
        fun invokeDraggingLambda(fragment: CommonMapFragment, reason: Int) {
            with(fragment) {
                setDraggingByGesture(reason==HuaweiMap.OnCameraMoveStartedListener.REASON_GESTURE)
                if(isDraggingByGesture && showCenterInfo){
                    viewModel.updateCenterUiState(MapLoadState.MOVING)
                }
            }
        }
    }
    private var sharedViewModel:Boolean =false
    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    lateinit var mapView: MapView
        private set
    /**
     * Assigned in onMapReady; public methods check isInitialized before using it.
     */
    internal lateinit var huaweiMap: HuaweiMap
    internal var listener: MapInteractionListener? = null
    /**
     * Set just before initLocation moves the camera, so that the next camera idle is swallowed and
     * does not start a second lookup.
     */
    private var isInitLocationIng = false
    /**
     * Last center sent for lookup, or the target of an animated place move; used with
     * centerChangeThreshold to skip tiny moves.
     */
    private var lastCenterLatLng: LatLng? = null
    var isBackMyLocation = false

    internal var lastSearchResult: SearchResult? = null
    /**
     * When false, placeResult emissions are ignored. updatePlace sets it from its argument, and
     * updateCenter and initLocation set it back to true.
     */
    internal var isNeedCollect =true
    internal var isMoveToLastLocation = false

    private var pickupLocationDialog:PlaceGuideDialog?=null
    /**
     * Keeps isSwitchCity true for two seconds after the first idle that follows a city switch.
     */
    private var switchCityJob: Job?=null
    /**
     * Both location jobs are cancelled by restorePlace, so their pending camera moves cannot
     * replace a restored place.
     */
    private var jobInitLocation:Job?= null
    private var jobSetMyLocation:Job?= null
    /*** 中心点改变的阈值（例如，0.00001度，大约1米）*/
    private val centerChangeThreshold = 0.00001

    /**
     * Returns null until onMapReady has run.
     */
    fun getHuaweiMap(): HuaweiMap? = if (::huaweiMap.isInitialized) huaweiMap else null

    fun setOnMapReadyCallback(callback: OnMapReadyCallback?) {
        onMapReadyCallback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding=FragmentCommonMapBinding.inflate(inflater,container,false)
        mapView=binding.mapView
        // MapView must receive onCreate before getMapAsync; the other lifecycle overrides forward
        // onResume, onPause, onLowMemory, onSaveInstanceState and onDestroy the same way.
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this@CommonMapFragment)
        // Reads binding, so it has to run after inflation.
        setLocationReady(LocationMonitor.isLocationReady.value)
        // The camera-idle listener reads this flag back through viewModel.isShowCenterInfo.
        viewModel.updateShowCenterInfoState(showCenterInfo)
        // Collected in the view's scope, so states are applied only while the view is at least
        // STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.centerUiState.collect { state ->
                    updateUiState(state)
                }
            }
        }
        // Tied to the view lifecycle, so this collection ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.placeResult.collect { result ->
                    if (!isNeedCollect) {
                        return@collect
                    }
                    // A null result is skipped; otherwise the pair is split into the place and its
                    // search result.
                    val (place, searchResult) = result ?: return@collect
                    // Passes the current drag flag; handleCurrentPlace then resets the flag to
                    // false.
                    handleCurrentPlace(place, isDraggingByGesture)
                    handleSearchResult(searchResult)
                }
            }
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
        mapWithSensor?.stop()
    }

    /**
     * Hides all five overlays so that updateUiState can then show exactly one.
     */
    private fun setAllViewsInvisible() {
        // 设置所有视图为不可见
        binding.icMoveStatus.visibility = View.INVISIBLE
        binding.loadingView.visibility = View.INVISIBLE
        binding.layoutTripPointInfoTip.root.visibility = View.INVISIBLE
        binding.cslAuthTip.visibility = View.INVISIBLE
        binding.placeFail.visibility = View.INVISIBLE
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    /**
     * Before onMapReady the value is only stored; afterwards it goes straight to the tracker.
     */
    fun isUserMarkerShow(isShow: Boolean) {
        if (mapWithSensor == null) {
            // 如果mapWithSensor未初始化，则保存状态
            isShowLocationIndicatorForInit = isShow
        }
        // 如果mapWithSensor已经初始化，直接调用其方法
        mapWithSensor?.isUserMarkerShow(isShow)
    }

    /**
     * Does nothing before the map is ready or when latLng is null. Otherwise it centers the map
     * and runs updateCenter, which records the point and asks for its place.
     */
    fun moveToLastLocation(latLng: LatLng?) {
        if(::huaweiMap.isInitialized.not()){
            return
        }
        LogUtil.d(TAG, "moveToLastLocation ${latLng?.latitude} longitude===${latLng?.longitude}", force = true)
        if (latLng != null) {
            isMoveToLastLocation = true
            MapManager.getController()?.setCenter(latLng, 16f)
            updateCenter(latLng)
        }
    }

    // 将地图移动到城市中心（或指定的初始坐标），并加载该位置的地点信息
    fun initLocation(){
        if (::huaweiMap.isInitialized.not()) return
        // Only the latest run may move the camera, so a run still in progress is cancelled first.
        if (jobInitLocation?.isActive == true) {
            jobInitLocation?.cancel()
        }
        // 启动新的job
        jobInitLocation = lifecycleScope.launch {
            // Starts from the chosen city's center; initialLatLng, when given, replaces it.
            var latLng = CityCenterLatLngUseCase(UserChoiceCityRepository.instance).invoke()
            initialLatLng?.let {
                latLng = it
            }
            // The camera gets the converted point because onMapReady turns on GCJ-02 coordinates;
            // the view model receives the unconverted latLng.
            val convert = convertWGS84ToGCJ02(latLng)
            if (showCenterInfo){
                UserChoiceCityVM.instance.sendUiIntent(UserChoiceCityVM.UserChoiceIntent.CheckGpsCity(requireActivity()))
            }
            LogUtil.d(TAG,"initLocation showCenterInfo:$showCenterInfo convert:$convert")
            if (!showCenterInfo) {
                return@launch
            }
            // Raised before setCenter so the camera idle this move causes is ignored.
            isInitLocationIng =true
            MapManager.getController()?.setCenter(convert, initialZoomLevel)
            setDraggingByGesture(isDraggingByGesture)
            isNeedCollect =true
            isMoveToLastLocation = true
            // Only the search-result half of the returned pair is used here; it draws the
            // overlays.
            viewModel.moveCameraSuspend(latLng)?.let { (_, searchResult) ->
                handleSearchResult(searchResult)
            }
            // Keeps the job active for two more seconds, during which restorePlace will still find
            // it active and cancel it.
            delay(2000)
        }
    }

    override fun onMapReady(map: HuaweiMap) {
        // A repeated callback with the same map changes nothing.
        if (::huaweiMap.isInitialized && huaweiMap === map) {
            return
        }

        huaweiMap = map
        LogUtil.d(TAG, "onMapReady uptimeMillis " + SystemClock.uptimeMillis(), force = true)

        listener?.onMapIsReady(binding.mapView, map)
        onMapReadyCallback?.onMapReady(map)


        // The settings fix Chinese labels, hide zoom buttons and compass, turn off rotation, and
        // move the logo 300 px from the left at the bottom.
        huaweiMap.setLanguage("zh")
        huaweiMap.uiSettings.isZoomControlsEnabled = false
        huaweiMap.uiSettings.isCompassEnabled =false
        huaweiMap.uiSettings.setLogoPosition(Gravity.START or Gravity.BOTTOM)
        huaweiMap.uiSettings.setLogoPadding(300,0,0,0)
        huaweiMap.uiSettings.isRotateGesturesEnabled = false
        huaweiMap.uiSettings.isZoomGesturesEnabled = true
        // From here on, every coordinate given to or read from the map is GCJ-02.
        huaweiMap.setGcj02CoordinateEnabled(true)
        huaweiMap.uiSettings.setGestureScaleByMapCenter(true)
        // MapManager is set up and attached before initLocation runs; nothing happens if the
        // fragment has no activity.
        lifecycleScope.launch {
            activity?.let {
                MapManager.init(it)
                MapManager.getController()?.attach(binding.mapView, huaweiMap)
                initLocation()
            }
        }

        val context = requireContext()

        // The moveCamera flag from newInstance decides how the tracker treats the camera.
        mapWithSensor?.stop()
        mapWithSensor = MapLocationTracker(context, huaweiMap, moveCamera)

        // 在mapsWithSensor初始化后，应用保存的状态
        isShowLocationIndicatorForInit?.let {
            mapWithSensor?.isUserMarkerShow(it)
        }

        // 记录上次保存的时间
        var lastSaveTime = 0L
        mapWithSensor?.onLocationUpdate = { currentLocation ->
            listener?.onLocationUpdate(currentLocation)
            val now =System.currentTimeMillis()
            // 每 5 秒最多保存一次用户位置
            if(now-lastSaveTime>5000){
                lastSaveTime=System.currentTimeMillis()
                // Stored as the JSON of a latitude/longitude Pair under a fixed key.
                MMKV.defaultMMKV().encode("user_last_location", Pair(currentLocation.latitude, currentLocation.longitude).toJson())
            }

        }
        mapWithSensor?.start()


        // One MapEventListener takes all five map callbacks and hands each to the matching
        // invoke...Lambda function of the companion.
        val mapEvents = MapEventListener(this)
        huaweiMap.setOnCameraMoveListener(mapEvents)
        huaweiMap.setOnCameraIdleListener(mapEvents)
        huaweiMap.setOnMarkerClickListener(mapEvents)
        huaweiMap.setOnMapClickListener(mapEvents)
        huaweiMap.setOnCameraMoveStartedListener(mapEvents)

        // Builds the place from the view model's current poi and tags it with the current trip
        // mode before passing it to the listener.
        binding.layoutTripPointInfoTip.clInfo.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                val place = viewModel.curPoi?.toAreaPlace()
                place?.searchType = TripPointManager.getInstance().currentMode.value
                listener?.onCurrentPlaceClick(place)
            }
        })

        // Opens the guide dialog only when the current poi has images; otherwise it only logs.
        binding.layoutTripPointInfoTip.ivGuide.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                val curPoi = viewModel.curPoi
                if (curPoi != null && !curPoi.images.isNullOrEmpty()) {
                    showPickUpLocationDialog(curPoi)
                    PickupDialogTracker().clickEntrance()
                    return
                }
                LogUtil.d("CommonMapFragment_ImageGuide","poi.id:${curPoi?.poi_id} images.size:${curPoi?.images?.size}")
            }
        })
        binding.tvAuthOperate.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                listener?.onGetAuth()
            }
        })
    }


    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        // The controller is resumed only after the map exists.
        if (::huaweiMap.isInitialized){
            MapManager.getController()?.onResume(mapView,huaweiMap)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }





    /**
     * Always stored, but passed to the view model only once the fragment is added.
     */
    fun setIsSelectStartPlace(isStart: Boolean) {
        LogUtil.d(TAG, "setIsSelectStartPlace$isStart")
        this.isSelectStartPlace = isStart
        if(isAdded.not()){
            return
        }
        viewModel.updateSelectStartStatus(isStart)
    }

    internal fun setLocationReady(isLocationReady: Boolean) {
        LogUtil.d(TAG, "setLocationReady isLocationReady===$isLocationReady")
        // The distance line takes up no space while location is not ready.
        binding.layoutTripPointInfoTip.tvDistance.visibility = if (isLocationReady) View.VISIBLE else View.GONE
    }

    fun updateUiState(
        state: MapLoadState,
        force: Boolean = false
    ) {
        LogUtil.d(TAG, "updateUiState showCenterInfo:$showCenterInfo forced:$force preCenterUiState:$preCenterUiState state:$state ", force = true)
        // 如果 showCenterInfo 为 false 或者 preCenterUiState 和 state 相等且不是强制更新，则不执行 UI 更新
        if (!force && (!showCenterInfo || preCenterUiState == state)) return

        // 设置所有视图为不可见
        setAllViewsInvisible()

        // 根据状态设置不同的视图为可见，并应用偏移量
        when (state) {
            // Each state shows its own view and positions it above the map center; any other state
            // leaves every view hidden.
            MapLoadState.MOVING -> {
                binding.icMoveStatus.visibility = View.VISIBLE
                setOffset(binding.icMoveStatus)
            }

            MapLoadState.LOADING -> {
                binding.loadingView.visibility = View.VISIBLE
                setOffset(binding.loadingView)
            }

            MapLoadState.SUCCESS -> {
                binding.layoutTripPointInfoTip.root.visibility = View.VISIBLE
                setOffset(binding.layoutTripPointInfoTip.root)
            }

            MapLoadState.FAIL -> {
                binding.placeFail.visibility = View.VISIBLE
                setOffset(binding.placeFail)
                // Every FAIL that gets past the check above is reported to the event tracker.
                EventTracker.trackNotInServiceArea()
            }

            MapLoadState.AUTH -> {
                binding.cslAuthTip.visibility = View.VISIBLE
                setOffset(binding.cslAuthTip)
            }

            else -> {}
        }

        // 更新前一个状态
        preCenterUiState = state
    }
    /**
     * Waits for both layouts, then sets the top margin so the view's bottom sits at the map
     * center. Example: a map 1600 px high with top 0 and a view 300 px high gives a margin of 800
     * - 300 = 500. Negative results become 0, and the margin is written only when it changes.
     */
    private fun setOffset(view: View) {
        lifecycleScope.launch {
            // 等待 mapView 和当前视图的布局完成
            val mapViewLayoutFinished = binding.mapView.awaitLayoutCompleted()
            val currentViewLayoutFinished = view.awaitLayoutCompleted()

            if (mapViewLayoutFinished && currentViewLayoutFinished) {
                // 两个布局都已完成，现在可以安全地获取高度
                val mapHeight = binding.mapView.height
                val viewHeight = view.height

                val offset = (mapHeight / 2 + binding.mapView.top - viewHeight).coerceAtLeast(0)
                val layoutParams = view.layoutParams
                // Only views inside a FrameLayout are moved.
                if (layoutParams is FrameLayout.LayoutParams) {
                    val frameParams = layoutParams
                    if (frameParams.topMargin != offset) {
                        frameParams.topMargin = offset
                        frameParams.gravity = Gravity.CENTER_HORIZONTAL
                        view.layoutParams = frameParams
                    }
                }
            }
        }
    }

    /**
     * A null place means FAIL. An empty name resets the card to DEFAULT only if it is showing
     * SUCCESS. Otherwise the card is filled.
     */
    internal fun setText(place: Place?) {
        LogUtil.d(TAG, "---------setText${place?.name} ${place?.poi_id} images.size=${place?.images?.size}", force = true)

        if (place == null) {
            viewModel.updateCenterUiState(MapLoadState.FAIL)
        }else if(place.name.isEmpty()){
            if(viewModel.centerUiState.value!=MapLoadState.SUCCESS){
                return
            }
            viewModel.updateCenterUiState(MapLoadState.DEFAULT)
        }else{
            binding.layoutTripPointInfoTip.tvLocationName.text = place.name
            // A blank address falls back to the name; a null address stays null.
            binding.layoutTripPointInfoTip.tvLocationAddress.text = place.formattedAddress.let {
                if (it?.isEmpty() == true) place.name else it
            }
            val hasImages = !place.images.isNullOrEmpty()
            binding.layoutTripPointInfoTip.ivGuide.visibility = viewVisible(hasImages, true)
            binding.layoutTripPointInfoTip.tvGuideDesc.visibility = viewVisible(hasImages, true)
            // Shows the last image, or loads an empty URL when there is none.
            binding.layoutTripPointInfoTip.ivGuide.load(place.images?.lastOrNull()?.url?:"")
            // The distance runs from the controller's last known location to the place and is
            // printed with two decimals and a dot, for example 1.234 becomes "1.23km". A place
            // with a null distance field shows "0.00km".
            lifecycleScope.launch {
                val myLocation = activity?.let {
                    MapManager.getController()?.getLastLocation(it)
                }
                val distance = MapManager.getController()?.calculateMapDistance(place.location.toLatLng(),myLocation.toLatLng())
                binding.layoutTripPointInfoTip.tvDistance.text = if(place.distance!=null){
                    "%.2fkm".format(Locale.US,distance)
                }else{
                    "0.00km"
                }
            }
        }
    }

    /**
     * Any open dialog is closed first, so at most one guide dialog is held at a time.
     */
    fun showPickUpLocationDialog(place: Place) {
        pickupLocationDialog?.dismiss()
        pickupLocationDialog = PlaceGuideDialog(requireContext(),place)
        pickupLocationDialog?.show()
    }

    fun dismissPickUpLocationDialog() {
        pickupLocationDialog?.dismiss()
    }


    /**
     * Moves to latLng, or to the controller's last location, only when the map and location are
     * both ready, and clears AUTH. If location is not ready it shows AUTH. If only the map is
     * missing it just clears AUTH.
     */
    fun setMyLocation(latLng: LatLng? = null) {
        val status = LocationMonitor.isLocationReady.value
        val isInit = ::huaweiMap.isInitialized
        LogUtil.d(TAG,"setMyLocation isLocationReady:$status,isInit:$isInit,latLng:$latLng", force = true)
        if(isInit && status){
            jobSetMyLocation =lifecycleScope.launch {
                val target = latLng ?: activity?.let {
                    MapManager.getController()?.getLastLocation(it)
                }.toLatLng() ?: return@launch
                moveToLastLocation(target)
            }
            if (viewModel.centerUiState.value == MapLoadState.AUTH){
                viewModel.updateCenterUiState(MapLoadState.DEFAULT)
            }
        }else{
            if(!LocationMonitor.isLocationReady.value){
                viewModel.updateCenterUiState(MapLoadState.AUTH)
            }else{
                if (viewModel.centerUiState.value == MapLoadState.AUTH){
                    viewModel.updateCenterUiState(MapLoadState.DEFAULT)
                }

            }
        }
    }

    /**
     * Cancels both location jobs first so they cannot move the camera away again, jumps straight
     * to the place, and fills the card with it.
     */
    fun restorePlace(place: AreaPlace) {
        LogUtil.d(TAG,"jobInitLocation:${jobInitLocation?.isActive} jobSetMyLocation:${jobSetMyLocation?.isActive}")
        jobInitLocation?.cancel()
        jobSetMyLocation?.cancel()
        if(::huaweiMap.isInitialized){
            huaweiMap.moveCamera(CameraUpdateFactory.newLatLng(place.location.toLatLng()))
        }
        if (isAdded) {
            viewModel.updateCenterUiState(MapLoadState.SUCCESS)
        }
        setText(place)
    }

    fun updateOffset() {
        if (isAdded.not()) return
        // Posting runs the forced update after pending layout work on the map view.
        binding.mapView.post {
            updateUiState(viewModel.centerUiState.value, true)
        }
    }

    /**
     * Records the center and turns collection back on, so the result of the lookup reaches
     * handleCurrentPlace.
     */
    fun updateCenter(center: LatLng) {
        lastCenterLatLng = center
        isNeedCollect =true
        if (isAdded){
            viewModel.moveCamera(center, isBackMyLocation)
        }
        LogUtil.d(TAG, "updateCenter ${"地图中心更新为："}${center.latitude}, ${center.longitude}")
    }

    /**
     * The view model is only reached while the fragment is added.
     */
    fun updateCenterUiState(state: MapLoadState, forced: Boolean = false){
        if (isAdded){
            viewModel.updateCenterUiState(state, forced)
        }
    }

    /**
     * When isNeedMove is true the camera animates to the place after 200 ms, which needs huaweiMap
     * to be ready.
     */
    fun updatePlace(place: Place?, isNeedCollect: Boolean, zoomLevel:Float=16f, isNeedMove: Boolean =true) {
        LogUtil.d(TAG, "updatePlace isNeedCollect:$isNeedCollect place:$place", force = true)
        this@CommonMapFragment.isNeedCollect = isNeedCollect
        viewModel.updatePlace(place)
        if (place != null) {
            if(isNeedMove){
                lifecycleScope.launch {
                    delay(200)
                    // Recording the target lets the idle after the animation fall inside the
                    // threshold and skip another lookup.
                    lastCenterLatLng = place.location.toLatLng()
                    val latLng = place.location.toLatLng()
                    MapManager.getController()?.animateToCenter(latLng, zoomLevel, 300)
                }
            }
        }
        setText(place)
    }

    internal fun handleCurrentPlace(place: Place?, isDragging: Boolean) {
        LogUtil.d(TAG, "handleCurrentPlace isDragging:$isDragging place:$place lastPlace:${lastPlace}")
        // The drag flag is reset even when the place is then dropped below.
        setDraggingByGesture(false)
        // 如果当前位置为空，则不进行任何操作
        if (place == null) return

        // 如果当前地址未变化，则不触发回调
        if (place == lastPlace || place.poi_id == lastPlace?.poi_id) return

        lastPlace = place
        LogUtil.d(TAG, "currentPlace===${place.name}")
        // 创建带有当前模式的 Poi 对象
        val pickUpPoi = place.toAreaPlace(
            searchType = if (viewModel.isSelectStartPlace.value) TripPointManager.SelectionMode.PICK_UP else TripPointManager.SelectionMode.DROP_OFF
        )

        // 通知监听器当前地址变化
        listener?.onCurrentPlaceChange(pickUpPoi, isDragging)
        setText(place)
    }

    /**
     * A null result is ignored. Otherwise existing overlays are cleared and redrawn from the
     * result. A place found there updates the card without moving the camera or turning collection
     * back on. The camera then shows an overview with padding 60.
     */
    internal fun handleSearchResult(searchResult: SearchResult?) {
        LogUtil.d(TAG,"handleSearchResult searchResult:$searchResult")
        if(searchResult==null) return
        lastSearchResult = searchResult
        MapMarkerManager.clearOverlay()
        MapMarkerManager.dealOverlayBySearchResult(searchResult) { place, zooLevel ->
            LogUtil.d(TAG,"handleSearchResult zooLevel==${zooLevel.toFloat()} currentLevel==${huaweiMap.cameraPosition.zoom} place==null:${place==null}", force = true)
            if(place!=null){
                updatePlace(place, false, isNeedMove = false)
            }
            MapMarkerManager.cameraToOverview(huaweiMap, place, 60)
        }
    }

    /**
     * Plain setter, kept as one method so every change to the flag is logged.
     */
    fun setDraggingByGesture(isDragging: Boolean){
        LogUtil.d(TAG, "setDraggingByGesture isDragging$isDragging", force = true)
        this.isDraggingByGesture = isDragging
    }
}
