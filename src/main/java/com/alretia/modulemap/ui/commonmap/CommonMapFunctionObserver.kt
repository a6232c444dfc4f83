/*
 * Wraps a function as a LiveData Observer whose equality and hash come from the wrapped function,
 * so two wrappers of one function count as the same observer.
 */
package com.alretia.modulemap.ui.commonmap

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class CommonMapFunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onChanged(value: T) { function(value) }
    override fun equals(other: Any?): Boolean { if (other !is Observer<*> || other !is FunctionAdapter) return false; return getFunctionDelegate() == other.getFunctionDelegate() }
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
