package com.alretia.grab.module.trip.presentation.visual

import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.module.trip.data.model.TripOrderStatus

/**
 * 状态策略接口：
 * 定义了不同订单阶段的地图行为
 */
interface ITripVisualState {


    /**
     * 获取当前行程状态类型
     */
    val currentStatus: TripOrderStatus

    /**
     * 进入该状态
     */
    fun onEnter(context: TripRenderContext, visualManager: VisualElementManager) {}


    /**
     * 根据 [context] 渲染当前状态
     */
    fun render(context: TripRenderContext, visualManager: VisualElementManager)

    /**
     * 地图视角发生变化
     */
    fun onCameraUpdate(visualManager: VisualElementManager) {}

    /**
     * 离开该状态：清理资源
     */
    fun onExit(visualManager: VisualElementManager)


    /**
     * 执行路线适配逻辑
     */
    fun adaptRoute(manager: VisualElementManager, bottomMargin: Int = 680) {}

    /**
     * 位置发生变化
     */
    fun onLocationUpdate(location: LatLng, visualManager: VisualElementManager) {}
}
