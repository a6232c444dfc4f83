/*
 * Holds one trip car invoice as a Parcelable value. With no arguments, every text field is empty,
 * invoiceId is 0 and invoiceStatus is -1.
 */
package com.alretia.libbase.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class TripCarInvoices(
    val createTime: String = "",
    val customerName: String = "",
    val invoiceDate: String = "",
    val invoiceId: Int = 0,
    val invoiceNumber: String = "",
    val invoiceStatus: Int = -1,
    val invoiceUrl: String = "",
    val modifyTime: String = "",
    val totalAmount: String = ""
) : Parcelable
