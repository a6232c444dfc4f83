/*
 * Wraps an API reply: code, message, typed payload and trace id.
 */
package com.alretia.lib_network.data

import com.google.gson.annotations.SerializedName

data class CommonResponse<T>(
    @SerializedName("code") val code: Int,
    @SerializedName("msg") val msg: String,
    @SerializedName(value = "data", alternate = ["message", "rows"])
    val data: T,
    val traceId: String
) {
    fun isSuccess(): Boolean {
        // Only code 200 counts; a null data still passes this check.
        return code == ResponseCode.SUCCESS
    }
}
