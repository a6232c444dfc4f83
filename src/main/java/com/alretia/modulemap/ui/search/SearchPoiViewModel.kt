/*
 * Runs a POI search through the repository and turns the raw SearchResult into a ranked list of
 * AreaPlace items. search() calls poiSearch, and handlerSearchResult then rebuilds the place and
 * area lookup maps from the result. Next, updateSearchResult resolves each render id through those
 * maps and filters the matches. Finally the exact-name match is moved to the front and each item
 * is passed to PoiRatioSorter. The two maps are ViewModel state shared by both steps, so they must
 * be rebuilt before filtering. Any exception makes search return null.
 */
package com.alretia.modulemap.ui.search

import androidx.lifecycle.ViewModel

import com.huawei.hms.maps.model.LatLng
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import com.alretia.modulemap.data.repository.GrabMapRepository
import com.alretia.modulemap.domain.PoiRatioSorter
import com.alretia.modulemap.entity.Area
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.entity.SearchResult
import com.alretia.modulemap.manager.TripPointManager.SelectionMode
import com.alretia.modulemap.utils.generateAres
import com.alretia.modulemap.utils.generateDictionaries
import com.alretia.modulemap.utils.searchAsAreaPointDetail

class SearchPoiViewModel : ViewModel() {
  companion object {
    const val TAG = "SearchPoiVM"
    /**
     * A query exactly equal to this key switches filtering to businessType "airport".
     */
    const val KEY_AIRPORT = "机场"
  }

  private val repository by lazy {
    GrabMapRepository.instance
  }

  // 地点缓存
  private var placeDictionaries = hashMapOf<String, Place>()
  private var areaDictionaries = hashMapOf<String, Area>()
  private val ratioTagSortForAreaPlaceUseCase by lazy { PoiRatioSorter() }

  private suspend fun handlerSearchResult(
    mode: SelectionMode,
    cityId: Int,
    query: String,
    result: SearchResult,
    isAirport: Boolean = false
  ): MutableList<AreaPlace> {
    // Each map is replaced only when its part of the result is non-null. Otherwise the lookup
    // still uses the map from the previous search.
    result.places?.let { places ->
      placeDictionaries = generateDictionaries(places) as HashMap<String, Place>
    }
    result.areas?.let { areas ->
      areaDictionaries = generateAres(areas) as HashMap<String, Area>
    }
    val data = if (isAirport) {
      updateSearchResult(mode, cityId, result, businessType = "airport")
    } else {
      updateSearchResult(mode, cityId, result)
    }
    // 名称完全匹配的结果置顶
    val targetPosition = data.indexOfFirst { place ->
      val query = query.trim()
      val name = place.name
      query == name
    }
    if (targetPosition > 0) {
      val place = data.removeAt(targetPosition)
      data.add(0, place)
    }
    // Every item, including the promoted one, goes to PoiRatioSorter after reordering. The value
    // the call returns is not used.
    for (item in data) ratioTagSortForAreaPlaceUseCase(item)
    return data
  }


  private fun updateSearchResult(
    mode: SelectionMode,
    cityId: Int,
    result: SearchResult,
    isAirport: Boolean = false,
    businessType: String = ""
  ): MutableList<AreaPlace> {
    val resultWashList = mutableListOf<AreaPlace>()
    val renders = result.renders
    LogUtil.i(
      TAG,
      "searchResults renders.size=${renders?.size ?: 0} " +
          "places.size=${result.places?.size ?: 0} " +
          "placeDictionaries.size=${placeDictionaries.size} " +
          "areaDictionaries.size=${areaDictionaries.size}"
    )
    // Null renders show a toast and return an empty list.
    if (renders == null) {
      ToastHelper.showShort("换一个搜索地点")
    } else {
      for (i in 0 until renders.size) { // 对每个结果进行
        result.let { searchResultEn ->
          val place = searchAsAreaPointDetail(
            renders[i].id ?: "",
            searchResultEn,
            placeDictionaries,
            areaDictionaries
          )
          place.run {
            this.searchType = mode
            var searchRes =
              this.name.isNotBlank()
            if (isAirport) {// 是机场
              searchRes = searchRes && this.childs.isNotEmpty()
            }
            if (searchRes) {
              if (businessType.isBlank()) {// 空
                resultWashList.add(this)
              } else if (this.businessType == businessType) {
                if (cityId > 0) {
                  if (this.cityId == cityId) {
                    resultWashList.add(this)
                  }
                } else {
                  resultWashList.add(this)
                }
              }
            }
          }
        }
      }
    }
    LogUtil.d(TAG, "resultWashList size=${resultWashList.size}")
    return resultWashList
  }

  /**
   * The mode's label is sent as businessType, along with the fixed "zh" and "15" arguments. A null
   * return means the search or its processing threw.
   */
  suspend fun search(
    mode: SelectionMode,
    cityId: Int,
    query: String,
    location: LatLng,
    budget: String
  ): MutableList<AreaPlace>? {
    LogUtil.d(TAG, "search", false, true)
    var searchResults: MutableList<AreaPlace>? = null
    try {
      val businessType = mode.label
      val searchResultsCn = repository.poiSearch(
        query,
        location,
        budget,
        businessType,
        "zh",
        "15"
      )
      searchResults = handlerSearchResult(
        mode,
        cityId,
        query,
        searchResultsCn,
        query == KEY_AIRPORT
      )
    } catch (e: Exception) {
      LogUtil.e(TAG, "search: ${e.stackTraceToString()}")
    }
    return searchResults
  }
}
