/*
 * Defines the one-off UI event sent when a city and its country are chosen.
 */
package com.alretia.modulemap.ui.servicearea.choice

import com.alretia.libbase.data.CityArea
import com.alretia.libbase.data.ServiceAreaBean
import os.android.mvi.ui.UiEvent

sealed interface ChoiceServiceAreaEvent : UiEvent {
    data class SelectCity(val city: CityArea, val country: ServiceAreaBean) : ChoiceServiceAreaEvent
}
