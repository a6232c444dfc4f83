/*
 * Parcelable price-estimate response whose only optional field, cornerMark, defaults to null.
 */
package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// 价格测算

@Parcelize
data class EstimationResponseData(
    val currency: CurrencyInfo,
    val estimation_id: String,
    val estimations: ArrayList<Estimation>,
    val expires_at: Long,
    val cornerMark: CornerMark? = null,
) : Parcelable {
    // 支付宝优惠文案取自角标标题
    fun getAlipayDiscountText(): String? {
        // Returns null whenever cornerMark is null.
        return cornerMark?.title
    }

}
