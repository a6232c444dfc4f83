/*
 * Drives the map's center info panel. When the camera settles on a coordinate, it reverse-geocodes
 * the point, picks one place and searches nearby POIs for pick-up or drop-off, then publishes the
 * results through state flows. moveCamera runs this as a cancellable job in viewModelScope.
 * moveCameraSuspend runs it inline and returns the place and search result. Both hold mutexMove,
 * so only one lookup runs at a time. A successful lookup goes through updatePlace, which sets
 * curPoi, publishes currentPlace and starts an image fetch that emits the enriched place on
 * poiUpdate.
 */
package com.alretia.modulemap.ui.commonmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.huawei.hms.maps.model.LatLng
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.R
import com.alretia.modulemap.data.repository.GrabMapRepository
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.entity.SearchResult
import com.alretia.modulemap.manager.TripPointManager.SelectionMode
import com.alretia.modulemap.ui.city.choice.UserChoiceCityVM
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MapCenterInfoViewModel : ViewModel() {
    companion object{
        const val TAG: String = "MapCenterInfoViewModel"
    }
    private val repository by lazy { GrabMapRepository.instance }

    /**
     * Latest job started by moveCamera. Each new moveCamera call and each moveCameraSuspend call
     * cancels it, so an older lookup cannot overwrite newer results.
     */
    private var currentJob: Job? = null
    /**
     * Pending POI image fetch. loadPoiImages cancels it before starting another, so at most one
     * fetch is active.
     */
    private var jobPoiImages: Job? = null
    private val _currentPlace = MutableStateFlow<Place?>(null)
    val currentPlace = _currentPlace.asStateFlow()

    /**
     * No replay and no buffer, so emit suspends until current collectors take the place, and a
     * place emitted while nothing collects is not kept.
     */
    private val _poiUpdate = MutableSharedFlow<Place>()
    val poiUpdate: Flow<Place> = _poiUpdate.asSharedFlow()

    /**
     * Last place passed to updatePlace. The image job compares against it to see whether its place
     * is still the selected one.
     */
    var curPoi: Place? = null
        private set

    private val vmUserChoiceCity by lazy {
        UserChoiceCityVM.instance
    }

    // 中心信息区域更新状态
    private val _centerUiState = MutableStateFlow(MapLoadState.DEFAULT)
    val centerUiState: StateFlow<MapLoadState> = _centerUiState

    private val _searchResult = MutableStateFlow<SearchResult?>(null)
    val searchResult: StateFlow<SearchResult?> = _searchResult

    private val _isSelectStartPlace = MutableStateFlow(true)
    val isSelectStartPlace: StateFlow<Boolean> = _isSelectStartPlace

    private val _iconResId = MutableLiveData(R.mipmap.ic_location_start)  // 记录当前选择的图标资源 ID
    val iconResId: LiveData<Int> get() = _iconResId

    private val _moveIconResId = MutableLiveData(R.drawable.icon_map_move_current)  // 记录当前选择的图标资源 ID
    val moveIconResId: LiveData<Int> get() = _moveIconResId

    //是否展示中心信息
    private val _isShowCenterInfo = MutableStateFlow(true)
    val isShowCenterInfo: StateFlow<Boolean> = _isShowCenterInfo

    /**
     * Shared by both move functions, so the reverse-geocode and search for one target finish
     * before the next target starts.
     */
    private val mutexMove by lazy { Mutex() }

    /**
     * Returns null when the result is null or has no places. Otherwise it returns the first place
     * whose name contains a CJK ideograph, falling back to the first place. For example, names
     * ["Main St", "人民路"] pick the second place, and ["A", "B"] pick "A".
     */
    private fun handlerReverseGeoResult(result : SearchResult?): Place?{
        val places = result?.places
        if (places.isNullOrEmpty()) return null
        // 检查是否含有中文，优先选择包含中文字符的地点名称
        val chineseRegex = Regex("[\\u4e00-\\u9fa5]")
        val firstPlace = places.firstOrNull { place ->
            chineseRegex.containsMatchIn(place.name)
        } ?: places[0]

        LogUtil.d(TAG, "MapCenterInfoViewModel firstPlace" + firstPlace.name)

        return firstPlace
    }

     /**
     * 取消上一次的 poi 图片加载，并为上车点加载 poi 图片
     * */
    fun loadPoiImages(place: Place?) {
        // The cancel runs before the null and mode checks, so passing null or calling while
        // picking the end point still stops a stale fetch.
        if (jobPoiImages?.isActive == true) {
            jobPoiImages?.cancel()
        }
        if (place == null) return
        // 判断当前是StartPlace
        if (!_isSelectStartPlace.value) {
            return
        }
        jobPoiImages = viewModelScope.launch {
            // If the detail is null, the job ends without changing the place or emitting anything.
            val poiDetailVo = repository.getPoiDetail(place.poi_id) ?: return@launch
            place.images = poiDetailVo.images
            // 仅当该点仍是当前选中点时同步其图片
            if (place.poi_id == curPoi?.poi_id){
                curPoi?.images = poiDetailVo.images
            }
            LogUtil.d(
                "${TAG}_ImageGuide", "{poi_id:${place.poi_id},name:${place.name},images:${place.images}}"
            )

            // Emitted even when the place is no longer curPoi, so collectors should compare poi_id
            // themselves.
            _poiUpdate.emit(place)
        }
    }

    /**
     * Fire-and-forget version: it sets LOADING at once, then reverse-geocodes target, searches
     * POIs near it and ends in SUCCESS or FAIL. isBackMyLocation is only forwarded to
     * UserChoiceCityVM.
     */
    fun moveCamera(target:LatLng,isBackMyLocation:Boolean=false){
        LogUtil.d(TAG, "moveCamera target ${target.latitude}",true, true)
        currentJob?.cancel()
        _centerUiState.value = MapLoadState.LOADING
        currentJob = viewModelScope.launch {
            // If a newer call cancels this job while it waits for the lock or runs the network
            // calls, the cancellation is caught below and only logged, leaving the state to the
            // newer call.
            mutexMove.withLock {
                try {
                    val result = repository.poiReverseGeo(target.latitude, target.longitude)

                    val place = handlerReverseGeoResult(result)
                    LogUtil.d(TAG, "MapCenterInfoViewModel placeName" + place?.name)
                    // 地理位置无效或城市为 Beijing City 时视为失败
                    if (place == null || place.city == "Beijing City") {
                        vmUserChoiceCity.sendUiIntent(UserChoiceCityVM.UserChoiceIntent.MapPoiChanged(null,isBackMyLocation))
                        _centerUiState.value = MapLoadState.FAIL
                    } else {
                        LogUtil.d(TAG, "MapCenterInfoViewModel currentPlace.value?.name" + currentPlace.value?.name)
                        // The search type follows the current mode: the PICK_UP label while
                        // choosing the start point, the DROP_OFF label otherwise.
                        var bType = SelectionMode.PICK_UP.label
                        if (!_isSelectStartPlace.value) {
                            bType = SelectionMode.DROP_OFF.label
                        }

                        // The place's country is passed as the city tag, or an empty string when
                        // it is null.
                        val city_tag = place.country ?: ""

                        val searchResult: SearchResult =
                            repository.poiSearch(
                                place.name,
                                LatLng(target.latitude, target.longitude),
                                city_tag,
                                bType,
                                "zh",
                                null
                            )
                        LogUtil.d(TAG, "searchResult.places.size:" + searchResult.places?.size)
                        LogUtil.d(TAG, "searchResult: "+searchResult.toSimpleJson())
                        LogUtil.d(TAG, "MapCenterInfoViewModel currentPlace.value?.name" + currentPlace.value?.name)
                        // The search result is published before updatePlace, so collectors of
                        // searchResult can see it before currentPlace changes.
                        _searchResult.value = searchResult
                        _centerUiState.value = MapLoadState.SUCCESS

                        // Runs after SUCCESS is set, so updatePlace leaves the state alone. It
                        // also records curPoi and starts the image fetch.
                        updatePlace(place)

                        vmUserChoiceCity.sendUiIntent(UserChoiceCityVM.UserChoiceIntent.MapPoiChanged(place,isBackMyLocation))
                    }
                } catch (e: CancellationException) {
                    LogUtil.d(TAG, "moveCamera cancelled")
                } catch (e: Exception) {
                    LogUtil.d(TAG, "MapCenterInfoViewModel e.message" + e.message)
                    _centerUiState.value = MapLoadState.FAIL
                }
            }
        }
    }

    /**
     * 同步执行地图移动，使用 Mutex 串行化，保证同一时间只允许一个实例运行
     * @param lng 目标位置
     * @param currentDrag 是否拖动
     * @return 返回搜索结果，如果失败则返回 null
     */
    suspend fun moveCameraSuspend(lng: LatLng, currentDrag: Boolean = false): Pair<Place, SearchResult>? {
        // 获取 Mutex 锁
        return mutexMove.withLock {
            LogUtil.d(TAG, "moveCameraSuspend target ${lng.latitude}", true, true)
            // This runs while the lock is held, so a queued moveCamera job is cancelled instead of
            // running after this call.
            currentJob?.cancel()
            _centerUiState.value = MapLoadState.LOADING
            try {
                val result = repository.poiReverseGeo(lng.latitude, lng.longitude)

                val place = handlerReverseGeoResult(result)
                // 地理位置无效或城市为 Beijing City 时视为失败
                if (place == null || place.city == "Beijing City") {
                    vmUserChoiceCity.sendUiIntent(UserChoiceCityVM.UserChoiceIntent.MapPoiChanged(null,currentDrag))
                    _centerUiState.value = MapLoadState.FAIL
                    // Leaves the lock block with null, which becomes the function's return value.
                    return@withLock null
                } else {
                    var bType = SelectionMode.PICK_UP.label
                    if (!_isSelectStartPlace.value) {
                        bType = SelectionMode.DROP_OFF.label
                    }

                    val city_tag = place.country ?: ""

                    val searchResult: SearchResult =
                        repository.poiSearch(
                            place.name,
                            LatLng(lng.latitude, lng.longitude),
                            city_tag,
                            bType,
                            "zh",
                            null
                        )
                    LogUtil.d(TAG, "searchResult: "+searchResult.toSimpleJson())
                    _searchResult.value = searchResult
                    _centerUiState.value = MapLoadState.SUCCESS

                    updatePlace(place)

                    vmUserChoiceCity.sendUiIntent(UserChoiceCityVM.UserChoiceIntent.MapPoiChanged(place,currentDrag))
                    return@withLock Pair(place,searchResult)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LogUtil.d(TAG, "MapCenterInfoViewModel e.message: "+e.message)
                _centerUiState.value = MapLoadState.FAIL
                return@withLock null
            }
        }
    }



    /**
     * An AUTH state is ignored while the panel already shows SUCCESS, unless isTsd is true. For
     * example, updateCenterUiState(AUTH) after a successful lookup keeps SUCCESS, while
     * updateCenterUiState(AUTH, true) replaces it.
     */
    fun updateCenterUiState(state: MapLoadState, isTsd: Boolean = false) {
        if (!isTsd && state == MapLoadState.AUTH && _centerUiState.value == MapLoadState.SUCCESS) {
            return
        }
        _centerUiState.value = state
    }

    /**
     * Keeps the load state consistent with the place: null forces FAIL and non-null forces
     * SUCCESS.
     */
    fun updatePlace(place: Place?){
        if (_centerUiState.value !=MapLoadState.FAIL && place==null){
            _centerUiState.value = MapLoadState.FAIL
        }
        if (_centerUiState.value !=MapLoadState.SUCCESS && place!=null){
            _centerUiState.value = MapLoadState.SUCCESS
        }
        LogUtil.d(TAG, "vm_updatePlace ${place?.poi_id} ${place?.name}")
        // curPoi must be set before loadPoiImages, because the image job compares its place's
        // poi_id with curPoi.
        curPoi = place
        loadPoiImages(curPoi)
        _currentPlace.value=place


    }

    /**
     * Switches between choosing the start and the end point. The start point uses the start marker
     * and current-location move icon; the end point uses the end marker and red move icon.
     */
    fun updateSelectStartStatus(isSelectStartPlace: Boolean) {
        _isSelectStartPlace.value = isSelectStartPlace
        if (isSelectStartPlace) {
            _iconResId.value = R.mipmap.ic_location_start
            _moveIconResId.value = R.drawable.icon_map_move_current
        } else {
            _iconResId.value = R.mipmap.ic_location_end
            _moveIconResId.value = R.drawable.icon_map_move_current_red
        }
    }

    fun updateShowCenterInfoState(showCenterInfo: Boolean) {
        _isShowCenterInfo.value = showCenterInfo
    }


}
