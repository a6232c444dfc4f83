/*
 * Provides receipt download as a routed IOrderService. saveOrderReceipts launches a coroutine on
 * the caller's scope and reports progress through an AsyncCallback. The work itself is done by
 * downloadFileToDisk on the IO dispatcher, which returns a file name with the unread body stream.
 * Anything thrown during the download reaches the attached exception handler, which logs the error
 * and fails the callback.
 */
package com.alretia.grab.module.order.serviceImp

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alretia.grab.module.order.api.OrderApiService
import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.safeApiCall
import com.alretia.libbase.arouter.IOrderService
import com.alretia.libbase.callback.AsyncCallback
import com.alretia.libbase.util.LogUtil
import java.io.IOException
import java.io.InputStream
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/order/getReceipts")
class OrderServiceImp:IOrderService {
    private val apiService = ApiServiceFactory.getApiService(OrderApiService::class.java)

    override fun init(context: Context?) {

    }

    override fun saveOrderReceipts(scope: CoroutineScope, code: String):  AsyncCallback<Pair<String, InputStream>> {
        val callback = AsyncCallback<Pair<String, InputStream>>()
        // The coroutine runs on Main, so callback start and complete happen on the main thread.
        // The inline handler turns thrown errors, such as the IOExceptions below, into
        // callback.fail.
        scope.launch(Dispatchers.Main + object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                LogUtil.e("OrderServiceImp", "saveOrderReceipts", exception)
                callback.fail(exception)
            }

        }) {
            callback.start()
            val r = downloadFileToDisk(code)
            LogUtil.d("OrderServiceImp", "收据下载成功:$r")
            callback.complete(r)
        }
        // The callback is returned at once, before the launched download has run.
        return callback
    }
    /**
     * 下载文件并返回文件名和输入流
     * @param code 文件id（用于URL和默认文件名）
     * @return Pair<文件名, 文件输入流>
     * 注意：调用者需要负责关闭返回的InputStream
     */
    suspend fun downloadFileToDisk(code: String) = withContext(Dispatchers.IO){
        val responseData = safeApiCall {
            apiService.getReceipts(code)
        }
        // Covers both a null result from safeApiCall and a non-2xx status. When the response is
        // null, the message reads "HTTP null".
        if (responseData == null|| !responseData.isSuccessful)throw IOException("请求失败: HTTP ${responseData?.code()}")
        val contentDisposition = responseData.headers()["Content-Disposition"]
        // A header of attachment; filename="r.pdf" gives r.pdf. With no header, code ABC gives
        // ABC.pdf.
        val fileName =
            contentDisposition?.takeIf { it.contains("filename=") }?.substringAfter("filename=")?.trim()?.removeSurrounding("\"") ?: "$code.pdf"
        val responseBody = responseData.body() ?: throw IOException("响应体为空")
        // The body is not read here; bytes are consumed only when the caller reads the stream.
        fileName to responseBody.byteStream()

    }
}
