/*
 * Screen state: the loaded countries and the currently selected country, which may be null.
 */
package com.alretia.modulemap.ui.servicearea.choice

import com.alretia.libbase.data.ServiceAreaBean
import os.android.mvi.ui.UiState

data class ChoiceServiceAreaState(
    val countries: List<ServiceAreaBean> = emptyList(),
    val selectedCountry: ServiceAreaBean? = null,
) : UiState
