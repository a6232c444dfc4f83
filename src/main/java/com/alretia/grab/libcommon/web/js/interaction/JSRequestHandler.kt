/*
 * Base for handlers of one request type; the registered Factory maps a type to a handler and
 * returns null for unsupported types.
 */
package com.alretia.grab.libcommon.web.js.interaction

/**
 * js请求处理器
 */
abstract class JSRequestHandler(val type: String) {

    /**
     * 处理方法
     * @param request 请求对象
     * @param callJS 回调接口
     */
    abstract suspend fun handler(request: JSRequest, callJS: CallJS)

    fun interface Factory {

        /**
         * 创建JSRequestHandler
         */
        fun createHandler(type: String): JSRequestHandler?
    }

    companion object
}
