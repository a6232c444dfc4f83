/*
 * Wraps a plain function as a LiveData Observer whose equality follows the wrapped function, so a
 * fresh wrapper around the same function can match an already registered observer.
 */
package com.alretia.grab.module.trip.presentation.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * @Description 把函数包装成 Observer，按包装的函数判断相等
 */
class FunctionObserver(private val function: (Any?) -> Unit): Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        // Any Observer that also exposes a function delegate counts as equal when the delegates
        // are equal.
        return  other is  Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        // Hashes by the delegate to stay consistent with equals.
        return getFunctionDelegate().hashCode()
    }
}
