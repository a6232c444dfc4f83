/*
 * Wraps a function as a LiveData Observer whose equality and hash come from the wrapped function,
 * so two wrappers of one function count as the same observer.
 */
package com.alretia.modulemap.ui.commonmap

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class CommonMapFunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override val functionDelegate: Function<*> get() = function
    override fun onChanged(t: Any?) { function(t) }
    override fun equals(other: Any?): Boolean { if (other !is Observer<*> || other !is FunctionAdapter) return false; return functionDelegate == other.functionDelegate }
    override fun hashCode(): Int = functionDelegate.hashCode()
}
