/*
 * Runs place searches for a map picker and publishes the results as lists of AreaPlace.
 * updateQuery writes into a StateFlow; the init collector waits until input has been quiet for 500
 * ms, drops blank text, and calls search only once setSearchRouteParam has supplied a location.
 * search asks the repository, then handlerSearchResult rebuilds the place and area maps, filters
 * and sorts the entries, and emits them on searchResult, while searchState tracks loading, success
 * and error. checkRideSupport is a separate path that reports, through its own StateFlow, whether
 * an estimate came back for a chosen place.
 */
package com.alretia.modulemap.ui.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.huawei.hms.maps.model.LatLng
import com.alretia.libbase.data.ResultState
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import com.alretia.modulemap.data.repository.GrabMapRepository
import com.alretia.modulemap.entity.Area
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.entity.SearchResult
import com.alretia.modulemap.entity.SearchRouteParam
import com.alretia.modulemap.manager.TripPointManager
import com.alretia.modulemap.utils.generateAres
import com.alretia.modulemap.utils.generateDictionaries
import com.alretia.modulemap.utils.searchAsAreaPointDetail

import estimation.EstimationRequest

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class SearchViewModel : ViewModel() {
    private val tag = "SearchViewModel"

    // 仓库实例
    private val repository by lazy { GrabMapRepository.instance }

    /**
     * Replaced as a whole only when a result carries places, so a result without places reuses the
     * previous map when its entries are resolved.
     */
    private var placeDictionaries: HashMap<String, Place> = hashMapOf()

    private var areaDictionaries: HashMap<String, Area> = hashMapOf()

    /**
     * Holds the flag from the latest updateQuery call, and the debounced collector reads it when
     * it fires.
     */
    private var inputEmptyValue: Boolean = false

    /**
     * While this is null or has no location, the collector runs no search for debounced queries.
     */
    private var searchRouteParam: SearchRouteParam? = null

    private var searchJob: Job? = null

    /**
     * Has no replay, so a collector that subscribes later does not receive lists emitted before it
     * joined.
     */
    private val _searchResult = MutableSharedFlow<List<AreaPlace>>()
    val searchResult: SharedFlow<List<AreaPlace>> = _searchResult

    // 搜索状态（Loading/Success/Error）
    val searchState = MutableLiveData<ResultState<Boolean>>(ResultState.Empty)

    // 防抖搜索：监听输入变化，500ms无操作触发搜索
    private val _searchQuery = MutableStateFlow("")

    init {
        viewModelScope.launch {
            // Clearing the input starts no search, so the last list stays shown.
            _searchQuery
                .debounce(500) // 防抖500ms
                .filter { it.isNotBlank() } // 过滤空输入
                .collectLatest { query -> // 取消之前未完成的搜索
                    searchRouteParam?.location?.let {
                        // Clears the shown list before the new request begins.
                        _searchResult.emit(arrayListOf())
                        val country = searchRouteParam?.country ?: ""
                        // Only an isStart of true picks PICK_UP; false or null gives DROP_OFF.
                        val type = (if (searchRouteParam?.isStart == true) TripPointManager.SelectionMode.PICK_UP else TripPointManager.SelectionMode.DROP_OFF).label
                        search(
                            keyWord = query,
                            location = it,
                            type = type,
                            country = country,
                            isInputEmpty = inputEmptyValue
                        )
                    }
                }
        }
    }

    /**
     * 结果处理
     */
    private fun handlerSearchResult(
        keyWord: String,
        searchResult: SearchResult,
        inputEmptyValue: Boolean = false
    ) {
        searchResult.places?.let {
            this.placeDictionaries = generateDictionaries(it) as HashMap<String, Place>
        }
        searchResult.areas?.let {
            areaDictionaries = generateAres(it) as HashMap<String, Area>
        }
        // Launched because emitting to the SharedFlow suspends.
        viewModelScope.launch {
                // When the input is empty, only entries whose businessType is "airport" are kept.
                val list = if (inputEmptyValue) {
                    updateSearchResult(
                        searchResult = searchResult, businessType = "airport"
                    )
                } else {
                    updateSearchResult(searchResult = searchResult)
                }
                // 精确搜索发现，将精确的项目插入到第一个位置
                val indexOf = list.indexOfFirst { keyWord.trim() == it.name }
                // Moves an exact name match to the front, even ahead of the distance sort. For
                // example, in [A, B, C] where C equals the trimmed keyword, the list becomes [C,
                // A, B]. An index of 0 is already first, and -1 means no match.
                if (indexOf > 0) {
                    val removeAt = list.removeAt(indexOf)
                    list.add(0, removeAt)
                }
                _searchResult.emit(list)
        }
    }

    /**
     * Builds the list shown to the user from the ids in renders. It resolves each id against the
     * two maps, drops unnamed entries, applies the businessType and city filters, and returns the
     * rest sorted by distance.
     */
    private fun updateSearchResult(
        searchResult: SearchResult,
        inputEmptyValue: Boolean = false,
        businessType: String = ""
    ): MutableList<AreaPlace> {
        var resultWashList: MutableList<AreaPlace> = ArrayList()
        val renders = searchResult.renders
        LogUtil.i(tag, "searchResultsrenders" + (renders?.size ?: 0))
        LogUtil.i(tag, "searchResultsresult.places.size===" + (searchResult.places?.size))
        if (renders != null) {
            LogUtil.d(tag, "placeDictionaries.size" + placeDictionaries.size)
            LogUtil.d(tag, "areaDictionaries.size" + areaDictionaries.size)
            renders?.forEach {
                // A null id is resolved as an empty string.
                val find = searchAsAreaPointDetail(
                    it.id ?: "", searchResult, placeDictionaries, areaDictionaries
                )
                LogUtil.d(msg = find.name)
                LogUtil.d(msg = find.toString())
                // As in the search request, only an isStart of true gives PICK_UP; false or null
                // gives DROP_OFF.
                find.searchType =
                    if (searchRouteParam?.isStart == true) TripPointManager.SelectionMode.PICK_UP else TripPointManager.SelectionMode.DROP_OFF
                LogUtil.d(
                    tag,
                    "wash data" + searchRouteParam?.isStart + (find.searchType)
                )
                // 输入为空时排除没有子节点的结果
                val hasName = find.name.isNotBlank()
                // Evaluates to false only when inputEmptyValue is set and the entry has no childs.
                val shouldFilter = !inputEmptyValue || find.childs.isNotEmpty()

                // 需要类型匹配
                if (hasName && shouldFilter) {
                    // A blank type keeps every named entry. Otherwise the type must match, and
                    // when the route has a cityId above 0 the entry's cityId must equal it. For
                    // example, a cityId of 0 or null leaves the city unrestricted.
                    if (businessType.isBlank()) {
                        resultWashList.add(find)
                    } else if (find.businessType == businessType) {
                        // 输入查询结果只展示当前城市
                        if ((searchRouteParam?.cityId ?: 0) > 0) {
                            if (find.cityId == searchRouteParam?.cityId) {
                                resultWashList.add(find)
                            }
                        } else {
                            resultWashList.add(find)
                        }
                    }
                }
            }
            if (resultWashList.size > 1) {
                resultWashList.sortWith(DistanceComparator())
            }
        } else {
            // With no renders, the user sees a toast and an empty list is returned and emitted.
            ToastHelper.showShort("换一个搜索地点")
        }
        LogUtil.d(tag, "resultWashList size===" + resultWashList.size)

        return resultWashList
    }

    // 询价结果
    private val _rideSupportCheckResult =
        MutableStateFlow<ResultState<AreaPlace>>(ResultState.Empty)
    val rideSupportCheckResult: StateFlow<ResultState<AreaPlace>> = _rideSupportCheckResult

    /**
     * 询价
     */
    fun checkRideSupport(request: EstimationRequest, place: AreaPlace) {
        viewModelScope.launch {
            try {
                // Sets Loading first, and the outcome below then replaces it.
                _rideSupportCheckResult.value = ResultState.Loading
                val handleRespData = repository.fetchEstimation(request)
                // A null estimate yields Empty. Any other estimate yields Success carrying the
                // place passed in, not the estimate itself.
                if (handleRespData == null) {
                    _rideSupportCheckResult.value = ResultState.Empty

                } else {// 有价格信息，立即返回
                    _rideSupportCheckResult.value = ResultState.Success(place)
                }

            } catch (e: Exception) {
                LogUtil.d(msg = "checkRideSupport Exception: ${e.message}")
                // Repository failures become an Error state instead of propagating out of the
                // coroutine.
                _rideSupportCheckResult.value = ResultState.Error(e)
            }
        }
    }

    /**
     * 逆地理编码服务
     */
    suspend fun poiReverseGeo(location: LatLng?): SearchResult? {
        // Returns an empty SearchResult rather than null, both for a null location and when the
        // repository throws.
        if (location == null) return SearchResult()
        return try {
            repository.poiReverseGeo(location.latitude, location.longitude)
        } catch (e: Exception) {
            LogUtil.e(tag, "poiReverseGeo failed: ${e.message}", e, writeFile = true)
            SearchResult()
        }
    }

    /**
     * 根据地点ID搜索
     */
    suspend fun poiSearchByPlaceId(placeId: String): SearchResult? {
        // Exceptions from the repository reach the caller, unlike in poiReverseGeo.
        return repository.poiSearchByPlaceId(placeId)
    }

    /**
     * 执行搜索
     */
    fun search(
        keyWord: String,
        location: LatLng,
        country: String,
        type: String,
        isInputEmpty: Boolean = false
    ) {
        LogUtil.d(msg = "SearchViewModel search", writeFile = true)
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            try {
                searchState.value = ResultState.Loading
                // The language and limit arguments are fixed for every search.
                val poiSearch = repository.poiSearch(
                    keyword = keyWord,
                    location = location,
                    region = country,
                    poiType = type,
                    language = "zh",
                    limit = "15"
                )
                LogUtil.d(msg = "SearchViewModel poiSearch" + poiSearch.places?.size)
                handlerSearchResult(keyWord, poiSearch, isInputEmpty)
                // Set once handlerSearchResult returns, which can be before its launched emit has
                // delivered the list.
                searchState.value = ResultState.Success(true)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                LogUtil.d(msg = "SearchViewModel e.message" + e.message)
                // A failed search clears the shown list so that old results do not remain.
                _searchResult.emit(arrayListOf())
                searchState.value = ResultState.Error(e)
            }
        }
    }

    fun setSearchRouteParam(searchRouteParam: SearchRouteParam?) {
        this.searchRouteParam = searchRouteParam
    }

    /**
     * 更新搜索查询（触发防抖搜索）
     */
    fun updateQuery(query: String, inputEmptyValue: Boolean = false) {
        // A StateFlow does not emit when it is assigned an equal value, so for this one query the
        // value is first set to an empty string and then set again.
        if (_searchQuery.value == "机场" && query == "机场") {
            _searchQuery.value = ""
        }
        _searchQuery.value = query
        this.inputEmptyValue = inputEmptyValue
    }
}
