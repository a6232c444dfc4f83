/*
 * Defines the stages that request calls in order: onBeforeRequest, then onRequest with the
 * response or onRequestFailure on an exception, then onAfterRequest on that result.
 */
package os.android.network.api

import app.network.NetworkStateChecker
import component.biz.BizCode
import component.biz.BizResult
import component.biz.toBizException
import os.android.OsAndroidComponent

/**
 *  http请求策略
 */
abstract class RequestStrategy {

    companion object {
        /**
         * Resolved from the component provider on first use, then reused for every later call.
         */
        val global by lazy {
            OsAndroidComponent.provider.requestHandlerStrategy
        }
    }

    open fun <Resp> onBeforeRequest(): BizResult<Resp>? {
        if (!NetworkStateChecker.isAvailable()) {
            return BizResult.failure(BizCode.noNetwork.toBizException())
        }
        return null
    }

    abstract fun <OriginResp, Resp> onRequest(response: OriginResp): BizResult<Resp>

    abstract fun <Resp> onRequestFailure(e: Exception): BizResult<Resp>

    open fun <Resp> onAfterRequest(result: BizResult<Resp>): BizResult<Resp> {
        return result
    }
}
