package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import com.alretia.grab.libcommon.bean.CurrencyInfo
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal

/**
 * 订单最终费用数据模型类
 *
 * 继承 [Parcelable] 接口以支持跨组件传递。
 *
 * @param code 费用编码
 * @param currency 币种信息，可为空
 * @param depositAmount 押金金额
 * @param fare_details 费用明细列表
 * @param total_fare 总费用金额
 */
@Parcelize
data class TripOrderFinalFare(
    val code: String = "",
    val currency: CurrencyInfo? = null,
    val depositAmount: BigDecimal = BigDecimal.ZERO,
    val fare_details: List<TripOrderFareDetail> = emptyList(),
    val total_fare: BigDecimal = BigDecimal.ZERO
) : Parcelable
