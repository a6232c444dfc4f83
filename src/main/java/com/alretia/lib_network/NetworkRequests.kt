/*
 * Wraps suspend network calls so that exceptions become callbacks or LiveData states instead of
 * failing the coroutine. launchUI starts a coroutine on the Main dispatcher around safeApiCall.
 * safeApiCall turns any Exception but cancellation into an error callback plus a null result. safeRequest moves a
 * ResultState LiveData through Loading, then to Success or Error.
 */
package com.alretia.lib_network

import androidx.lifecycle.MutableLiveData
import com.alretia.lib_network.data.CommonResponse
import com.alretia.lib_network.data.getResponse
import com.alretia.libbase.data.ResultState
import component.biz.BizException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 网络请求公共函数
 */

/**
 * 启动协程并在主线程执行，自动包含异常捕获
 */
fun CoroutineScope.launchUI(
    errorBlock: (suspend (code: Int, msg: String?) -> Unit)? = null,
    responseBlock: suspend () -> Unit,
) {
    // The value that safeApiCall returns is discarded, so results reach the caller only through
    // responseBlock's own side effects.
    launch(Dispatchers.Main) {
        safeApiCall(
            errorBlock = errorBlock,
            responseBlock = responseBlock
        )
    }
}

/**
 * 安全的 API 调用，统一处理异常
 * 遇到 [component.biz.BizException] 时调用 [errorBlock] 并返回 null，
 * 遇到其他异常（网络异常等）返回 null 以维持协程存活。
 *
 * @param errorBlock 异常回调，传入 (bizCode, message)，bizCode=-1 表示网络等非业务异常
 * @param responseBlock 业务逻辑，抛异常时走 errorBlock
 */
suspend fun <T> safeApiCall(
    errorBlock: (suspend (code: Int, msg: String?) -> Unit)? = null,
    responseBlock: suspend () -> T,
): T? {
    return try {
        responseBlock()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is BizException) {
            errorBlock?.invoke(e.bizCode.code, e.message)
        } else {
            // Any exception that is not a BizException reports code -1.
            errorBlock?.invoke(-1, e.message)
        }
        null
    }
}

/**
 * 网络请求辅助函数，自动处理 loading 和错误状态
 * @param showLoading 是否立即设置 loading 状态（默认true，设为false时由外部手动管理loading）
 */
fun <T> safeRequest(
    scope: CoroutineScope,
    liveData: MutableLiveData<ResultState<T>>,
    showLoading: Boolean = true,
    block: suspend () -> CommonResponse<T>
) {
    // liveData.value is set directly, so the scope must dispatch on the main thread.
    scope.launch {
        if (showLoading) liveData.value = ResultState.Loading
        try {
            val response = block()
            // Exceptions from block and from getResponse both reach the catch and become
            // ResultState.Error.
            liveData.value = ResultState.Success(response.getResponse())
        } catch (e: Exception) {
            liveData.value = ResultState.Error(e)
        }
    }
}
