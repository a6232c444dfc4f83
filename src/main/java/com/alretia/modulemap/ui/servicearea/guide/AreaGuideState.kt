/*
 * Immutable guide-screen state: current step, loaded countries, the country whose cities are
 * shown, and optional fold posture.
 */
package com.alretia.modulemap.ui.servicearea.guide

import androidx.window.layout.FoldingFeature
import com.alretia.libbase.data.ServiceAreaBean
import os.android.mvi.ui.UiState

data class AreaGuideState(
    val step:AreaGuideStep = AreaGuideStep.COUNTRY,
    val countries:List<ServiceAreaBean> = emptyList(),
    val selectedCountry: ServiceAreaBean? = null,
    val foldState: FoldingFeature.State? = null
) : UiState
