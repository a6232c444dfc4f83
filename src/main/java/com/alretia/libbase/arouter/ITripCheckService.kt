/*
 * Router-provided contract whose suspending check reports whether the current user has unfinished
 * orders.
 */
package com.alretia.libbase.arouter

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.template.IProvider

interface ITripCheckService : IProvider {
    /**
     * 检查当前用户是否有未完成的订单。
     * @param host 用于跳转或弹窗的宿主组件
     */
    suspend fun checkUnpaidOrders(host: FragmentActivity): Boolean
}
