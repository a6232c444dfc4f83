package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * @param sendMsgDisplay    是否显示给单据发短信按钮
 * @param sendMsgEffective  在显示给单据发短信按钮 的前提下，是否可以给单据发短信
 *                              true -> 可以点击给单据发短信
 *                              false -> 点击弹窗提示不能给乘客发信息
 * @param callDisplay       是否显示打电话给乘客按钮
 * @param callEffective     在显示打电话给乘客 的前提下，是否可以点击打电话按钮
 */
@Parcelize
data class DriverMsgVo(
    var sendMsgDisplay: Boolean = false,
    val sendMsgEffective: Boolean = false,
    val callDisplay: Boolean = false,
    val callEffective: Boolean = false
) : Parcelable
