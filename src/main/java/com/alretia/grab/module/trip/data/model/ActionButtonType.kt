/*
 * Enumerates four kinds of action button; their declaration order fixes each ordinal.
 */
package com.alretia.grab.module.trip.data.model

/**
 * 操作按钮类型
 */
enum class ActionButtonType {
    SERVICE, // 服务
    CANCEL_ORDER, // 取消订单
    EMERGENCY_CALL, // 紧急呼叫
    CALL_PHONE // 拨打电话
}
