/*
 * Callback contract for the app moving between foreground and background.
 */
package com.alretia.libbase.util

interface AppStatusListener {
    /**
     * 当应用进入前台（用户可见）时回调
     */
    fun onForeground()
    /**
     * 当应用进入后台（用户不可见）时回调
     */
    fun onBackground()
}
