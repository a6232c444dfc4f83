/*
 * Activity-scoped state behind CommonMapFragment. A camera target is resolved by reverse-geocoding
 * it through GrabMapRepository, picking one place and searching the POIs around it for pick-up or
 * drop-off; the place and the search result go out together on placeResult, and the load state of
 * the center card on centerUiState. moveCamera runs the lookup as a cancellable job, and
 * moveCameraSuspend runs it inline and returns the pair; mutexMove lets one lookup run at a time.
 * updatePlace sets a place chosen on the map itself (marker tap, area polygon), publishes it
 * without a search result and fetches its guide images, which come back on poiUpdate.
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
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CommonMapViewModel : ViewModel() {
    companion object {
        const val TAG: String = "CommonMapViewModel"
    }

    private val repository by lazy { GrabMapRepository.instance }
    private val vmUserChoiceCity by lazy { UserChoiceCityVM.instance }

    /** Latest moveCamera job; a newer lookup cancels it so older results cannot win. */
    private var currentJob: Job? = null
    private var jobPoiImages: Job? = null
    private val mutexMove = Mutex()

    /**
     * One emission per resolved place: a lookup sends the place with its search result, updatePlace
     * sends the place alone, and a failed lookup sends null. Nothing is replayed, so a collector
     * that starts later does not redraw an old result.
     */
    private val _placeResult = MutableSharedFlow<Pair<Place?, SearchResult?>?>(extraBufferCapacity = 16)
    val placeResult: SharedFlow<Pair<Place?, SearchResult?>?> = _placeResult.asSharedFlow()

    private val _currentPlace = MutableStateFlow<Place?>(null)
    val currentPlace: StateFlow<Place?> = _currentPlace.asStateFlow()

    private val _searchResult = MutableStateFlow<SearchResult?>(null)
    val searchResult: StateFlow<SearchResult?> = _searchResult.asStateFlow()

    /** Places whose guide images have been fetched; compare poi_id, it may no longer be curPoi. */
    private val _poiUpdate = MutableSharedFlow<Place>()
    val poiUpdate: Flow<Place> = _poiUpdate.asSharedFlow()

    /** Place the center card shows; the image fetch compares its place against it. */
    var curPoi: Place? = null
        private set

    private val _centerUiState = MutableStateFlow(MapLoadState.DEFAULT)
    val centerUiState: StateFlow<MapLoadState> = _centerUiState.asStateFlow()

    private val _isSelectStartPlace = MutableStateFlow(true)
    val isSelectStartPlace: StateFlow<Boolean> = _isSelectStartPlace.asStateFlow()

    private val _isShowCenterInfo = MutableStateFlow(true)
    val isShowCenterInfo: StateFlow<Boolean> = _isShowCenterInfo.asStateFlow()

    private val _iconResId = MutableLiveData(R.mipmap.ic_location_start)
    val iconResId: LiveData<Int> get() = _iconResId

    private val _moveIconResId = MutableLiveData(R.drawable.icon_map_move_current)
    val moveIconResId: LiveData<Int> get() = _moveIconResId

    /**
     * Fire-and-forget lookup: LOADING at once, then SUCCESS or FAIL. isBackMyLocation only goes on
     * to UserChoiceCityVM.
     */
    fun moveCamera(target: LatLng, isBackMyLocation: Boolean = false) {
        LogUtil.d(TAG, "moveCamera target ${target.latitude},${target.longitude}")
        currentJob?.cancel()
        _centerUiState.value = MapLoadState.LOADING
        currentJob = viewModelScope.launch {
            mutexMove.withLock { lookup(target, isBackMyLocation) }
        }
    }

    /**
     * Inline lookup; cancels a queued moveCamera job and returns the place with its search
     * result, or null when the point resolves to no served place.
     */
    suspend fun moveCameraSuspend(target: LatLng, currentDrag: Boolean = false): Pair<Place, SearchResult>? {
        return mutexMove.withLock {
            currentJob?.cancel()
            _centerUiState.value = MapLoadState.LOADING
            lookup(target, currentDrag)
        }
    }

    private suspend fun lookup(target: LatLng, isBackMyLocation: Boolean): Pair<Place, SearchResult>? {
        try {
            val place = pickPlace(repository.poiReverseGeo(target.latitude, target.longitude))
            // 地理位置无效或城市为 Beijing City 时视为失败
            if (place == null || place.city == "Beijing City") {
                vmUserChoiceCity.sendUiIntent(UserChoiceCityVM.UserChoiceIntent.MapPoiChanged(null, isBackMyLocation))
                _centerUiState.value = MapLoadState.FAIL
                _placeResult.tryEmit(null)
                return null
            }
            val type = if (_isSelectStartPlace.value) SelectionMode.PICK_UP.label else SelectionMode.DROP_OFF.label
            // Arguments follow GrabMapRepositoryImpl: region (the place's country), then the type.
            val searchResult = repository.poiSearch(place.name, target, place.country ?: "", type, "zh", null)
            LogUtil.d(TAG, "searchResult: " + searchResult.toSimpleJson())
            _searchResult.value = searchResult
            _centerUiState.value = MapLoadState.SUCCESS
            setPlace(place)
            _placeResult.tryEmit(place to searchResult)
            vmUserChoiceCity.sendUiIntent(UserChoiceCityVM.UserChoiceIntent.MapPoiChanged(place, isBackMyLocation))
            return place to searchResult
        } catch (e: CancellationException) {
            LogUtil.d(TAG, "lookup cancelled")
            throw e
        } catch (e: Exception) {
            LogUtil.d(TAG, "lookup failed: " + e.message)
            _centerUiState.value = MapLoadState.FAIL
            return null
        }
    }

    /** The first place whose name has Chinese characters, else the first place; null when none. */
    private fun pickPlace(result: SearchResult?): Place? {
        val places = result?.places
        if (places.isNullOrEmpty()) return null
        val chineseRegex = Regex("[\\u4e00-\\u9fa5]")
        return places.firstOrNull { chineseRegex.containsMatchIn(it.name) } ?: places[0]
    }

    /**
     * Sets the card's place (null means FAIL, a place SUCCESS) and publishes it without a search
     * result.
     */
    fun updatePlace(place: Place?) {
        setPlace(place)
        _placeResult.tryEmit(place to null)
    }

    private fun setPlace(place: Place?) {
        if (place == null && _centerUiState.value != MapLoadState.FAIL) {
            _centerUiState.value = MapLoadState.FAIL
        }
        if (place != null && _centerUiState.value != MapLoadState.SUCCESS) {
            _centerUiState.value = MapLoadState.SUCCESS
        }
        LogUtil.d(TAG, "updatePlace ${place?.poi_id} ${place?.name}")
        curPoi = place
        loadPoiImages(place)
        _currentPlace.value = place
    }

    /**
     * Fetches the guide images of a pick-up place; a fetch still running is cancelled first, even
     * for null or while choosing the drop-off.
     */
    fun loadPoiImages(place: Place?) {
        jobPoiImages?.cancel()
        if (place == null || !_isSelectStartPlace.value) return
        jobPoiImages = viewModelScope.launch {
            val detail = repository.getPoiDetail(place.poi_id) ?: return@launch
            place.images = detail.images
            if (place.poi_id == curPoi?.poi_id) {
                curPoi?.images = detail.images
            }
            _poiUpdate.emit(place)
        }
    }

    /** AUTH does not replace SUCCESS unless forced. */
    fun updateCenterUiState(state: MapLoadState, forced: Boolean = false) {
        if (!forced && state == MapLoadState.AUTH && _centerUiState.value == MapLoadState.SUCCESS) {
            return
        }
        _centerUiState.value = state
    }

    /** Start point: start marker and plain move icon; end point: end marker and red move icon. */
    fun updateSelectStartStatus(isSelectStartPlace: Boolean) {
        _isSelectStartPlace.value = isSelectStartPlace
        _iconResId.value = if (isSelectStartPlace) R.mipmap.ic_location_start else R.mipmap.ic_location_end
        _moveIconResId.value =
            if (isSelectStartPlace) R.drawable.icon_map_move_current else R.drawable.icon_map_move_current_red
    }

    fun updateShowCenterInfoState(showCenterInfo: Boolean) {
        _isShowCenterInfo.value = showCenterInfo
    }
}
