/*
 * Walks a chain of context wrappers down to the activity or input method service behind it, so
 * callers get a context that can show UI.
 */
package app.window2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.inputmethodservice.InputMethodService

object UiContextUnwrapper {
    /**
     * Unwraps the given [Context] until an [Activity] or an [InputMethodService] is found.
     * A wrapper without a base [Context] is returned as it is.
     *
     * @throws IllegalArgumentException if no UI context is found.
     */
    internal fun unwrapUiContext(context: Context): Context {
        var baseContext = context
        while (baseContext is ContextWrapper) {
            // Activity and InputMethodService are themselves ContextWrappers, so they must be
            // tested before unwrapping another layer.
            if (baseContext is Activity) return baseContext
            if (baseContext is InputMethodService) return baseContext
            // return the wrapper whose base Context is missing.
            if (baseContext.baseContext == null) return baseContext
            baseContext = baseContext.baseContext
        }
        // Reached only when the chain ends in a plain Context that is not a wrapper.
        throw IllegalArgumentException("Context $context is not a UiContext")
    }
}
