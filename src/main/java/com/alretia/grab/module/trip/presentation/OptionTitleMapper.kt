/*
 * Maps a question option to its optionTitle, returned unchanged as a CharSequence.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.libbase.data.QuestionOptions

internal object OptionTitleMapper : (QuestionOptions) -> CharSequence {
    override fun invoke(item: QuestionOptions): CharSequence {
        return item.optionTitle
    }
}
