/*
 * What a red dot shows: DotState shows the dot, EmptyState hides it.
 */
package com.alretia.libbase.reddot.core

sealed interface RedDotState {
    fun shouldShow(): Boolean

    data object DotState : RedDotState {
        override fun shouldShow() = true
    }

    data object EmptyState : RedDotState {
        override fun shouldShow() = false
    }
}
