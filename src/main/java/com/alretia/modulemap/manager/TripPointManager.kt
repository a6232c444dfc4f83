/*
 * Holds trip selection state in one process-wide instance: the current mode, pickup and dropoff
 * places, a map-picked place, a search-picked place and a search flag, each exposed read-only as a
 * StateFlow so collectors get the latest value. Callers must call switchMode before
 * setStartEndPoint, since that method writes to pickup or dropoff by whichever mode is current.
 * clearAllPoints resets only pickup and dropoff; map, search and flag values stay.
 */
package com.alretia.modulemap.manager

import android.os.Parcel
import android.os.Parcelable

import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.parcelize.Parcelize

/**
 * 目标地址管理类 单例 无需关心缺省的null场景
 */
class TripPointManager private constructor() {

    /**
     * 选择模式枚举
     */
    @Parcelize
    enum class SelectionMode(val label: String) : Parcelable {
        PICK_UP("pickup"),
        DROP_OFF("dropoff")
    }

    // 当前选择模式，默认为起点模式
    private val _currentMode = MutableStateFlow(SelectionMode.PICK_UP)

    // 起点位置
    private val _pickUpPoint = MutableStateFlow<Place?>(null)

    // 终点位置
    private val _dropOffPoint = MutableStateFlow<Place?>(null)

    // 选择的地图位置
    private val _mapSelectPoint = MutableStateFlow<Place?>(null)
    //选择的搜索位置
    private val _searchSelectPoint = MutableStateFlow<AreaPlace?>(null)
    //标记是否由搜索过来的
    private val _isTripToSearch = MutableStateFlow<Boolean>(false)

    val currentMode: StateFlow<SelectionMode> = _currentMode

    /**
     * True only while the mode is PICK_UP.
     */
    fun getIsStartMode(): Boolean = _currentMode.value == SelectionMode.PICK_UP

    val pickUpPoint: StateFlow<Place?> = _pickUpPoint

    val dropOffPoint: StateFlow<Place?> = _dropOffPoint

    val mapSelectPoint: StateFlow<Place?> = _mapSelectPoint

    val searchSelectPoint: StateFlow<AreaPlace?> = _searchSelectPoint

    val isTripToSearch : StateFlow<Boolean> = _isTripToSearch

    fun setIsTripToSearch(isTripToSearch:Boolean){
        _isTripToSearch.value=isTripToSearch
    }

    /**
     * 切换选择模式
     */
    fun switchMode(newMode: SelectionMode) {
        _currentMode.value = newMode
    }

    /**
     *  根据当前选择模式设置起点或终点
     */
    fun setStartEndPoint(place: Place?) {
        // The mode is read at call time: after switchMode(DROP_OFF), setStartEndPoint(p) sets
        // dropoff and leaves pickup as it was, and passing null clears only that one slot.
        when (_currentMode.value) {
            SelectionMode.PICK_UP -> _pickUpPoint.value = place
            SelectionMode.DROP_OFF -> _dropOffPoint.value = place
        }
    }

    fun setMapSelectPlace(place: Place?) {
        _mapSelectPoint.value = place
        LogUtil.d(TAG,"setMapSelectPlace"+place?.name+_mapSelectPoint.value?.name)
    }

    fun setSearchSelectPoint(place: AreaPlace?) {
        _searchSelectPoint.value = place
        LogUtil.d(TAG,"setSearchSelectPoint"+place?.name+place?.location?.latitude+place?.location?.longitude)
    }


    fun clearAllPoints() {
        _pickUpPoint.value = null
        _dropOffPoint.value = null
    }

    /**
     * 验证起点和终点是否已设置
     */
    fun validatePoints(): Boolean {
        // Map and search selections are not checked here.
        return _pickUpPoint.value != null && _dropOffPoint.value != null
    }

    companion object {
        private const val TAG = "TripPointManager"
        @Volatile
        private var instance: TripPointManager? = null

        /**
         * The volatile read skips the lock once set, and the second check inside synchronized
         * stops two threads from each building an instance.
         */
        fun getInstance(): TripPointManager = instance ?: synchronized(this) {
            instance ?: TripPointManager().also { instance = it }
        }
    }
}
