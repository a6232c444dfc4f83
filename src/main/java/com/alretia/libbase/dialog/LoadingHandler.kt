/*
 * A screen or dialog that can show a blocking tip loader: a loading dialog with a short tip text.
 * minDuration keeps the loader up at least that many milliseconds once shown, so a quick result
 * does not make it flash.
 */
package com.alretia.libbase.dialog

interface LoadingHandler {
    fun showTipLoading(tipWord: String = "", cancelable: Boolean = false, minDuration: Long = 0L)

    fun dismissTipLoading()

    fun isTipLoadingShowing(): Boolean
}
