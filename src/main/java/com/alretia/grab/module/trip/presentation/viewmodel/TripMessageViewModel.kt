/*
 * Backs the driver chat page: opening the chat of an order marks its messages as read on the
 * server (api/rides/clearMsg), so the unread counts polled elsewhere drop to zero.
 */
package com.alretia.grab.module.trip.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alretia.grab.module.trip.data.api.TripModuleApiService
import com.alretia.lib_network.safeApiCall
import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.launch

class TripMessageViewModel : ViewModel() {
    private val apiService = TripModuleApiService.create()

    fun clearMsg(externalOrderId: String) {
        viewModelScope.launch {
            val response = safeApiCall { apiService.clearMsg(externalOrderId) }
            LogUtil.d("TripMessageViewModel", "clearMsg $externalOrderId: ${response?.code}")
        }
    }
}
