package com.alretia.modulemap.ui.servicearea.guide

import com.alretia.libbase.data.CityArea
import com.alretia.libbase.data.ServiceAreaBean
import os.android.mvi.ui.UiEvent

/**
 * 新手引导区域页 UI 事件（页面一次性消费）。
 */
sealed interface AreaGuideEvent : UiEvent {
    /**
     * 用户选择城市（跳转地图页 + 写入 VM）。
     *
     * @param country 为 `null` 时不写入 vmUserChoiceCity，也不跳转
     */
    data class SelectCity(
        val city: CityArea,
        val country: ServiceAreaBean? = null
    ) : AreaGuideEvent
}
