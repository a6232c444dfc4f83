/*
 * Parcelable fare range keyed by an estimate ID, with low and high amounts and their RMB values.
 */
package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

/**
 * Amounts default to zero but stay nullable, so readers must still handle null.
 */
@Parcelize
data class EstimatedFareInfo(
    val high_estimate: BigDecimal? = BigDecimal.ZERO,//最大价格
    val high_estimate_rmb: BigDecimal? = BigDecimal.ZERO,//最大价格的人民币估值
    val id: String = "",// estimateID
    val low_estimate: BigDecimal? = BigDecimal.ZERO,//最小价格
    val low_estimate_rmb: BigDecimal? = BigDecimal.ZERO,//最小价格的人民币估值
) : Parcelable
