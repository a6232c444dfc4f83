/*
 * Short form of LogUtil.d for one-line debug messages: logd(TAG, "text").
 */
package com.alretia.libbase.util

fun logd(tag: String, msg: Any?) = LogUtil.d(tag, msg)
