/*
 * Retrofit contract for downloading an order's receipt. It returns the raw response so that
 * callers can read both the headers and the body stream.
 */
package com.alretia.grab.module.order.api

import com.alretia.lib_network.data.Operation
import com.alretia.lib_network.data.OperationType
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

interface OrderApiService {
    //订单收据下载
    @Operation(type = OperationType.DOWNLOAD)
    @Streaming
    @GET("/travel-api/api/rides/printVoucher/{code}")
    suspend fun getReceipts(@Path("code")code:String): Response<ResponseBody>
}
