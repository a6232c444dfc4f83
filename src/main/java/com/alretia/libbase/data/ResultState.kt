/*
 * Sealed result type: Loading, Empty, Success carrying data, or Error carrying a throwable.
 */
package com.alretia.libbase.data

sealed class ResultState<out T> {
    object Loading: ResultState<Nothing>()
    data class Success<T>(val data: T): ResultState<T>()
    data class Error(val throwable: Throwable): ResultState<Nothing>()
    object Empty: ResultState<Nothing>()
}
