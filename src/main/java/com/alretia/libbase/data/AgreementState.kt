package com.alretia.libbase.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Pairs an agreement address with its unread flag, parcelable for passing between Android
 * components.
 */
@Parcelize
data class AgreementState(
    val agreementUrl: String,
    val unread: Boolean,
) : Parcelable
