/*
 * Holds the trip screen's vehicle-type list and its selection, the state of a ride-estimation
 * request, and a stored flag for a prepay tip. On creation it clears the repository's selected
 * vehicle, loads the list once with every non-category item deselected, then emits on
 * vehicleUpdate. selectService and updateVehicleTypes change the list and emit again, so observers
 * re-read vehicleTypes after each emission. Selection lives in the mutable isSelected field of the
 * list items themselves.
 */
package com.alretia.grab.module.trip.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.exception.extractKeyStackInfo
import com.tencent.mmkv.MMKV
import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.grab.libcommon.bean.GrabCarServices
import com.alretia.grab.module.trip.data.repository.VehicleRepository
import com.alretia.lib_network.eventtracker.EventTracker
import com.alretia.libbase.data.ResultState
import com.alretia.libbase.util.LogUtil
import estimation.EstimationRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class TripViewModel2(
    private val repository: VehicleRepository
) : ViewModel() {
    companion object {
        private const val KEY_PRE_PAY_TIPS = "prepayTips"
    }

    /**
     * Replays the last emission, so a list set before the screen collects (an estimate handed in
     * by the caller) is still drawn.
     */
    private val _vehicleUpdate = MutableSharedFlow<Boolean>(replay = 1)
    val vehicleUpdate = _vehicleUpdate

    // 车辆类型列表
    var vehicleTypes: List<GrabCarServices> = listOf()
        private set

    private val _selectedTabPosition = MutableStateFlow(0)
    val selectedTabPosition: StateFlow<Int> = _selectedTabPosition

    private val _estimationResponseData = MutableStateFlow<ResultState<EstimationResponseData?>>(
        ResultState.Empty
    )
    val estimationResponseData: StateFlow<ResultState<EstimationResponseData?>> =
        _estimationResponseData

    init {
        viewModelScope.launch {
            repository.selectVehicleType(null)
            try {
                // first() takes only the repository's first emission, and a null list becomes
                // empty; category items keep their own isSelected flag.
                vehicleTypes = repository.getVehicleTypes()?.first()?.map { item ->
                    if (item.isCategory) {
                        item
                    } else {
                        item.copyWithSelected(false)
                    }
                } ?: emptyList()
            } catch (e: Exception) {
                LogUtil.e("TripViewModel", "Error getting vehicle types", e)
                EventTracker.trackVehicleListQueryError(extractKeyStackInfo(e))
                vehicleTypes = emptyList()
            }
            // Emitted even after a failure, so observers redraw with the empty list.
            vehicleUpdate.emit(true)
        }
    }

    fun fetchEstimationData(request: EstimationRequest) {
        viewModelScope.launch {
            try {
                // Set before the call, so observers see Loading until it returns or throws.
                _estimationResponseData.value = ResultState.Loading // 设置为加载中状态
                val data = repository.fetchEstimation(request)
                if (data == null) {
                    _estimationResponseData.value = ResultState.Empty
                } else {
                    _estimationResponseData.value = ResultState.Success(data)
                }
            } catch (e: Exception) {
                _estimationResponseData.value = ResultState.Error(e) // 处理错误状态
            }
        }
    }

    val selectedServices: List<GrabCarServices>
        get() = vehicleTypes.filter { it.isSelected }

    fun hasPrepayTips(): Boolean {
        val mmkv = MMKV.defaultMMKV()
        // Defaults to true, so the tip shows until closePrepayTips stores false.
        return mmkv.decodeBool(KEY_PRE_PAY_TIPS, true)
    }

    fun closePrepayTips() {
        val mmkv = MMKV.defaultMMKV()
        mmkv.encode(KEY_PRE_PAY_TIPS, false)
    }

    fun selectService(service: GrabCarServices) {
        val selectService = vehicleTypes.firstOrNull { it == service }
        // Choosing the item that is already selected returns early, with no repository call and no
        // emission.
        if (selectService?.isSelected == true) {
            return
        }
        // Every item is compared with ==, including categories, so only items equal to service end
        // up selected.
        vehicleTypes.forEach { item ->
            item.isSelected = item == service
        }
        viewModelScope.launch {
            repository.selectVehicleType(service)
            vehicleUpdate.emit(true)
        }
    }

    fun switchSelectedCategory(index: Int) {
        _selectedTabPosition.value = index
    }

    fun updateVehicleTypes(services: List<GrabCarServices>) {
        viewModelScope.launch {
            try {
                // Read before vehicleTypes is replaced, so the old selection carries over to any
                // equal item in the new list.
                val preSelectedVehicle = vehicleTypes.firstOrNull { it.isSelected }
                val newServices = services.map { item ->
                    if (!item.isCategory) {
                        // This mutates the incoming items in place, and category items keep the
                        // flag they arrived with.
                        item.isSelected = (item == preSelectedVehicle)
                    }
                    item
                }
                // Categories before the update, to detect a change in the tab count
                val oldCategories = vehicleTypes.filter { it.isCategory }.map { it.category }.distinct()
                vehicleTypes = newServices
                val newCategories = newServices.filter { it.isCategory }.map { it.category }.distinct()
                // Only the count is compared: going from categories [A, B] to [A, B, C] resets the
                // tab to 0, while going to [A, C] keeps the current index.
                if (oldCategories.size != newCategories.size) {
                    _selectedTabPosition.value = 0
                }
                vehicleUpdate.emit(true)
            } catch (e: Exception) {
                LogUtil.e("TripViewModel", "Error updating vehicle types", e)
            }
        }
    }
}
