/*
 * Parcelable estimate holder; currency has no default, so every caller must supply it.
 */
package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EstimationInfo(var estimation_id :String = "",var expires_at :Long? = 0L,val estimations: List<Detail> = emptyList(),val currency : Currency):
    Parcelable{
}
