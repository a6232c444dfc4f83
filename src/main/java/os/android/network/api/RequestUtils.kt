/*
 * Wraps HttpApi calls: request runs the block through a RequestStrategy's stages, and
 * onFailureShowToast toasts a failure's message; both return the result for chaining.
 */
package os.android.network.api

import app.toast.showShortToast
import component.biz.BizResult
import kotlin.coroutines.cancellation.CancellationException

/**
 * 请求失败回调,默认吐司失败原因
 */
inline fun <Resp> BizResult<Resp>.onFailureShowToast(msg: CharSequence? = null): BizResult<Resp> {
    if (isSuccess) return this
    // The exception's bizCode message wins over msg; with neither, nothing is shown.
    val message = exception?.bizCode?.msg ?: msg ?: return this
    showShortToast(message)
    return this
}

/**
 * 请求，经请求策略处理后返回bizResult
 */
suspend fun <T : HttpApi, OriginRep, Resp : Any> T.request(
    requestHandlerStrategy: RequestStrategy = RequestStrategy.global,
    block: suspend T.() -> OriginRep
): BizResult<Resp> {
    val bizResult = try {
        // A non-null pre-check result, such as the no-network failure, skips block; cancellation
        // propagates, and any other Exception goes to onRequestFailure.
        requestHandlerStrategy.onBeforeRequest<Resp>()
            ?: requestHandlerStrategy.onRequest<OriginRep, Resp>(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        requestHandlerStrategy.onRequestFailure(e)
    }
    return requestHandlerStrategy.onAfterRequest(bizResult)
}
