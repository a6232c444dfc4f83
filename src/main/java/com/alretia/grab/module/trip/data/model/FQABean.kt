/*
 * Parcelable title/url/scene bean whose equality and hash ignore scene, so beans differing only in
 * scene count as duplicates in sets and maps.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FQABean(
    val title: String? = null,
    val url: String? = null,
    val scene: String? = null,
) : Parcelable {

    // scene 不参与比较
    override fun equals(other: Any?): Boolean {
        if (other !is FQABean) return false
        return title == other.title && url == other.url
    }

    override fun hashCode(): Int {
        return (title?.hashCode() ?: 0) + (url?.hashCode() ?: 0)
    }
}
