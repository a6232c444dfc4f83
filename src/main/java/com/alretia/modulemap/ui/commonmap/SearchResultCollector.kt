/*
 * Decides whether a search result reaches handleSearchResult, using the fragment's map and
 * movement flags. Results are ignored until huaweiMap exists; after that check, every path leaves
 * isMoveToLastLocation false.
 */
package com.alretia.modulemap.ui.commonmap

import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.entity.SearchResult
import kotlinx.coroutines.flow.FlowCollector

class SearchResultCollector(private val fragment: CommonMapFragment) :
    FlowCollector<SearchResult?> {

    override suspend fun emit(value: SearchResult?) {
        with(fragment) {
            val isInitMap = getHuaweiMap() != null
            LogUtil.d(
                "CommonMapFragment",
                "searchResult " + "isInitMap:$isInitMap," + "isBackMyLocation:${isBackMyLocation}," + "isMoveToLastLocation:${isMoveToLastLocation}," + "isDraggingByGesture:${isDraggingByGesture}," + "lastSearchResult:${lastSearchResult}"
            )
            if (!isInitMap) {
                return
            }
            // 切换城市或回到我的位置时，直接处理搜索结果
            if (isSwitchCity || isBackMyLocation) {
                isMoveToLastLocation = false
            } else if (isMoveToLastLocation) {
                // 移动到上次位置且上次结果不为空，不处理
                lastSearchResult?.let {

                    // Clearing the flag here means only the first result after the move is
                    // skipped; later ones fall to the drag check.
                    isMoveToLastLocation = false
                    return
                }
            } else if (!isMoveToLastLocation) {
                // 未移动到上次位置且不存在手势拖拽，不处理
                if (!isDraggingByGesture) return
            }
            // Reached after switching city, returning to my location, a move with no previous
            // result, or a gesture drag.
            isMoveToLastLocation = false
            // 仅在结果与上次不同时处理
            if (lastSearchResult != value && lastSearchResult?.uuid != value?.uuid) {
                handleSearchResult(value)
            }
        }
    }
}
