/*
 * An immutable loading state that can only be built through create. The show and hide functions
 * return new copies. Each copy keeps the current tips and cancel flag unless show is given a
 * replacement. For example, show(null, true) keeps the tips and sets canCancel to true.
 */
package xml.ui.loading

import os.android.mvi.ui.UiState

class LoadingState private constructor(
    val show: Boolean,
    val tips: CharSequence,
    val canCancel: Boolean
) : UiState {
    companion object {
        fun create(
            show: Boolean = false,
            tips: CharSequence = "加载中...",
            cancelable: Boolean = false
        ): LoadingState {
            return LoadingState(show, tips, cancelable)
        }
    }

    fun hide() = create(false, tips, canCancel)

    fun show(
        tips: CharSequence? = null,
        cancelable: Boolean? = null
    ) = create(true, tips ?: this.tips, cancelable ?: this.canCancel)

    override fun toString(): String {
        return """{"show":$show,"tips":"$tips","canCancel":$canCancel}"""
    }
}
