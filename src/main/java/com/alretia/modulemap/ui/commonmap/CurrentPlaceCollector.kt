/*
 * Receives current-place updates, logs them with the fragment's flags, and passes them to
 * handleCurrentPlace together with the gesture-drag flag.
 */
package com.alretia.modulemap.ui.commonmap

import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.entity.Place
import kotlinx.coroutines.flow.FlowCollector

class CurrentPlaceCollector(private val fragment: CommonMapFragment) : FlowCollector<Place?> {

    override suspend fun emit(value: Place?) {
        with(fragment) {
            LogUtil.d(
                "CommonMapFragment",
                "CommonMapFragment currentPlace==" + "${value?.name} poi_id==${value?.poi_id} ${isNeedCollect} isDraggingByGesture:${isDraggingByGesture} isBackMyLocation:${isBackMyLocation}"
            )
            // 切换城市、手势拖拽或回到我的位置时直接更新currentPlace，否则仅在与上车点不同时更新
            if (isSwitchCity || isDraggingByGesture || isBackMyLocation) {
                handleCurrentPlace(value, isDraggingByGesture)
            } else if (value != null && value.poi_id != listener?.getUpPoint()?.poi_id) {
                handleCurrentPlace(value, isDraggingByGesture)
            }
        }
    }
}
