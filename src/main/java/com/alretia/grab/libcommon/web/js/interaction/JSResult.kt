/*
 * Reply sent to the page, echoing the request's type and id so the page can match it to its
 * request; failure and success build replies with state -1 or 1.
 */
package com.alretia.grab.libcommon.web.js.interaction

import androidx.annotation.Keep

/**
 * app回复给H5的结果对象
 * @param type 回复的类型，与JSRequest中的type对应
 * @param state 请求状态
 * @param msg 提示语，用来说明状态
 * @param id 标识id，与JSRequest中的id对应，可为空
 * @param data 数据
 */
@Keep
class JSResult(
    val type: String,
    val state: State,
    val msg: String,
    val data: Any? = null,
    val id: String? = null
) {

    /**
     * 请求状态
     */
    @JvmInline
    value class State(val value: Int) {
        companion object {
            val success = State(1)
            val failure = State(-1)
        }
    }

    companion object {

        /**
         * Accepts a null request, as when parsing failed, and then gives an empty type and a null
         * id.
         */
        fun failure(
            request: JSRequest?,
            data: Any? = null,
            msg: String = "失败"
        ): JSResult {
            val requestCopy = request
            return JSResult(
                type = requestCopy?.type.orEmpty(), state = State.failure, msg = msg,
                data = data, id = requestCopy?.id
            )
        }

        /**
         * Requires a parsed request and copies its type and id unchanged.
         */
        fun success(request: JSRequest, data: Any? = null, msg: String = "成功"): JSResult {
            return JSResult(
                type = request.type, state = State.success, msg = msg,
                data = data, id = request.id
            )
        }
    }
}
