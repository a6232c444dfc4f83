/*
 * Callback through which request handlers send a JSResult back to the page.
 */
package com.alretia.grab.libcommon.web.js.interaction

/**
 * 需要js回调时使用的接口
 */
interface CallJS {

    fun responseToJs(result: JSResult)
}
