/*
 * Unwraps a response payload, turning any failure into a BizException.
 */
@file:JvmName("CommonResponseKt")

package com.alretia.lib_network.data

import component.biz.BizCode
import component.biz.BizException
import component.biz.copy

fun <T> CommonResponse<out T>.getResponse(): T {
    // A 200 with null data also fails, so the result is never null.
    if (this.code != ResponseCode.SUCCESS || this.data == null) {
        throw BizException(
            bizCode = BizCode.unknown.copy(
                code = code, msg = msg
            ),
            cause = null
        )
    }
    return this.data
}
