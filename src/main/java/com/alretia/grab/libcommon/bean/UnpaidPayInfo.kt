/*
 * Parcelable order record holding an unpaid order's identifiers, integer status and optional
 * pending create request, all defaulting to empty, zero or null.
 */
package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import os.android.mvi.data.source.Bean

@Parcelize
data class UnpaidPayInfo(
    var orderNo: String = "",
    var externalOrderId: String = "",
    var businessOrderId: String = "",
    var orderId: String = "",
    var orderStatus: Int = 0,
    var waitOrderInfo: CreateRequest? = null,
) : Parcelable, Bean
