/*
 * Parcelable option record whose select flag is a var, so it can change after construction.
 */
package com.alretia.libbase.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuestionOptions(
    val id: Long,
    val optionTitle: String,
    var select: Boolean,
    val optionId: Long
) : Parcelable {
    /**
     * Leaves optionId out of the text.
     */
    override fun toString(): String {
        return "QuestionOptions(id=$id, optionTitle='$optionTitle', select=$select)"
    }
}
