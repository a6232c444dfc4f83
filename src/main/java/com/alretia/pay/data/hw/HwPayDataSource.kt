/*
 * Wraps the IAP client's callback-based tasks as suspend functions that return BizResult. Each
 * suspend method gets a client for the activity and starts a task. It then registers a success
 * listener and a failure listener, and whichever one fires resumes the shared continuation.
 * Failures are logged to file and then normalized by mapping selected status codes to PayError
 * values. createPayIntent yields an Intent for the caller to launch, and parsePayIntentResult
 * reads the Intent that comes back. parsePayEnvException recovers a launchable Intent from an
 * environment failure, and queryPaidOrder lists owned purchases for one price type.
 */
package com.alretia.pay.data.hw

import android.content.Intent
import android.content.IntentSender

import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.common.ApiException
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapApiException
import com.huawei.hms.iap.entity.IsEnvReadyResult
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentResult
import com.huawei.hms.iap.entity.PurchaseResultInfo

import com.alretia.libbase.ext.toJson
import com.alretia.libbase.util.LogUtil

import component.biz.BizCode
import component.biz.BizException
import component.biz.BizResult
import component.biz.copy
import component.biz.resumeBizResult
import component.biz.resumeBizResultWithException
import component.biz.toBizException
import component.biz.toBizFailure

import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

import os.android.mvi.data.source.DataSource

class HwPayDataSource : DataSource {

    companion object {
        const val TAG = "HwPayDataSource"

        /**
         * The Intent that ActivityResultContracts.StartIntentSenderForResult launches: the sender
         * wrapped in an IntentSenderRequest.
         */
        private fun intentSenderRequestIntent(sender: IntentSender): Intent =
            Intent(ActivityResultContracts.StartIntentSenderForResult.ACTION_INTENT_SENDER_REQUEST)
                .putExtra(
                    ActivityResultContracts.StartIntentSenderForResult.EXTRA_INTENT_SENDER_REQUEST,
                    IntentSenderRequest.Builder(sender).build()
                )
    }

    /**
     * 检测支付环境
     */
    suspend fun checkPayEnv(activity: FragmentActivity): BizResult<Boolean> {
        // The try only catches exceptions thrown synchronously while getting the client or
        // registering listeners; task failures arrive through CheckPayEnvFailureListener as a
        // failed result instead.
        val result = try {
            val iapClient = Iap.getIapClient(activity)
            suspendCoroutine<BizResult<Boolean>> { cont ->
                iapClient.isEnvReady
                    .addOnSuccessListener(CheckPayEnvSuccessListener(cont))
                    .addOnFailureListener(CheckPayEnvFailureListener(cont))
            }
        } catch (e: Exception) {
            LogUtil.e(
                TAG,
                "checkPayEnv: ${e.stackTraceToString()}",
                saveToFile = true
            )
            // A synchronous error becomes a failure tagged PayError.otherCode, which then goes
            // through the same status-code mapping below.
            e.toBizFailure(PayError.otherCode)
        }
        return if (result.isSuccess) {
            result.data
            result
        } else {
            val exception = result.exception as BizException
            var bizCode = BizCode.unknown
            // Only an IapApiException cause carries a status to inspect; any other cause leaves
            // bizCode at BizCode.unknown.
            val cause = exception.cause
            if (cause is IapApiException) {
                val status = cause.status
                // Codes not listed keep the unknown code but append the raw status to its message,
                // e.g. status 60055 gives the unknown message followed by "[60055]".
                bizCode = when (status.statusCode) {
                    // 用户未登录
                    60050 -> PayError.noLogin
                    // 当前账号地区不支持
                    60054 -> PayError.accountAreaNotSupported
                    else -> BizCode(BizCode.unknown.code, "${BizCode.unknown.msg}[${status.statusCode}]")
                }
            }
            // The original cause is passed along with the new code, so callers can hand it to
            // parsePayEnvException to look for a resolution Intent.
            BizResult.failure(bizCode.toBizException(cause))
        }
    }

    /**
     * The IsEnvReadyResult content is only logged; reaching onSuccess is reported as true.
     */
    class CheckPayEnvSuccessListener(
        private val cont: Continuation<BizResult<Boolean>>
    ) : OnSuccessListener<IsEnvReadyResult> {
        override fun onSuccess(result: IsEnvReadyResult) {
            LogUtil.d(TAG, "checkPayEnv result: $result", saveToFile = true)
            cont.resumeBizResult(true)
        }
    }

    class CheckPayEnvFailureListener(
        private val cont: Continuation<BizResult<Boolean>>
    ) : OnFailureListener {
        override fun onFailure(e: Exception?) {
            LogUtil.d(
                TAG,
                "checkPayEnv exception: ${e?.let { it.stackTraceToString() }}",
                saveToFile = true
            )
            // A null exception is replaced by a BizException with PayError.otherCode, so the
            // continuation is never resumed with null.
            cont.resumeBizResultWithException(e ?: BizException(PayError.otherCode, null))
        }
    }

    /**
     * 创建支付意图
     */
    suspend fun createPayIntent(activity: FragmentActivity,  req: PurchaseIntentReq): BizResult<Intent> {
        // Unlike checkPayEnv, no status-code mapping follows, so task failures reach the caller as
        // they were resumed.
        return try {
            suspendCoroutine<BizResult<Intent>> { continuation ->
                Iap.getIapClient(activity).createPurchaseIntent(req)
                    .addOnSuccessListener(CreatePayIntentSuccessListener(continuation))
                    .addOnFailureListener(CreatePayIntentFailureListener(continuation))
            }
        } catch (e: Exception) {
            LogUtil.e(
                TAG,
                "createPayIntent: ${e.stackTraceToString()}",
                saveToFile = true
            )
            e.toBizFailure(PayError.otherCode)
        }
    }

    class CreatePayIntentSuccessListener(
        private val continuation: Continuation<BizResult<Intent>>
    ) : OnSuccessListener<PurchaseIntentResult> {
        override fun onSuccess(result: PurchaseIntentResult) {
            LogUtil.d(TAG, "createPayIntent result: $result", saveToFile = true)
            val status = result.status
            // Prefers the status's resolutionIntent; if it is absent, falls back to the
            // IntentSender inside resolution and wraps an IntentSenderRequest built around it
            // in a launchable Intent.
            var intent = status?.resolutionIntent
            if (intent == null) {
                val pendingIntent = status?.resolution
                intent = pendingIntent?.intentSender?.let { intentSenderRequestIntent(it) }
            }
            // If neither source yields an Intent, the call fails with BizCode.unknown but carries
            // the task's status code in extra when there is one, e.g. statusCode 7 gives unknown
            // with extra 7; with no status, extra is unknown.code.
            if (intent == null) {
                val unknown = BizCode.unknown
                continuation.resumeBizResultWithException(
                    BizException(
                        unknown.copy(extra = status?.statusCode ?: unknown.code),
                        null
                    )
                )
            } else {
                continuation.resumeBizResult(intent)
            }
        }
    }

    class CreatePayIntentFailureListener(
        private val continuation: Continuation<BizResult<Intent>>
    ) : OnFailureListener {
        override fun onFailure(e: Exception?) {
            LogUtil.d(TAG, "createPayIntent ex: $e", saveToFile = true)
            continuation.resumeBizResultWithException(e!!)
        }
    }

    /**
     * 解析支付环境异常，获取别HMS解析好的意图Intent
     */
    fun parsePayEnvException(iapException: IapApiException): Intent? {
        // 先检查resolutionIntent
        iapException.status?.resolutionIntent?.let {
            // Same order as in CreatePayIntentSuccessListener: the direct resolutionIntent wins
            // over the IntentSender.
            return it
        }
        // 再检查resolution中的IntentSender
        iapException.status.resolution?.intentSender?.let {
            return intentSenderRequestIntent(it)
        }
        // Null means the status offers nothing to launch, so the caller cannot let the user
        // resolve the problem.
        return null
    }

    /**
     * 解析支付意图结果，获取支付结果
     */
    fun parsePayIntentResult(activity: FragmentActivity, intent: Intent): BizResult<PurchaseResultInfo> {
        // Any parsing exception collapses to null, which falls through to the else branch with
        // returnCode null and yields msg "支付失败[null]" with a null statusCode.
        val result = try {
            Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(intent)
                .also {
                    LogUtil.d(TAG, "parsePayIntentResult result: ${it.toJson()}", saveToFile = true)
                }
        } catch (e: Exception) {
            LogUtil.e(
                TAG,
                "parsePayIntentResult: ${e.stackTraceToString()}",
                saveToFile = true
            )
            null
        }
        val returnCode = result?.returnCode
        // Success requires a parsed result whose returnCode is exactly 0; every other code maps to
        // a PayError failure below.
        if (result != null && returnCode == 0) {
            // 支付成功
            return BizResult.success(result)
        }
        return when(returnCode) {
            60000 -> {
                // 支付取消
                BizResult.failure(PayError.cancelPay.toBizException())
            }
            60003 -> {
                // 商品无法购买错误
                BizResult.failure(PayError.notSupportCountryForProduct.toBizException())
            }
            60051 -> {
                // 商品已拥有错误
                BizResult.failure(PayError.ownedProduct.toBizException())
            }
            60054 -> {
                // 商品当前账号地区不支持错误
                BizResult.failure(PayError.accountAreaNotSupported.toBizException())
            }
            60005 -> {
                // 支付失败，网络错误
                BizResult.failure(PayError.noNetwork.toBizException())
            }
            60004 -> {
                // 调用过于频繁
                BizResult.failure(PayError.callsFrequent.toBizException())
            }
            else -> {
                // Unlisted codes keep the raw value in both msg and extra, e.g. returnCode
                // 60099 gives "支付失败[60099]" with extra 60099.
                BizResult.failure(
                    PayError.otherCode.copy(
                        msg = "支付失败[$returnCode]",
                        extra = returnCode
                    ).toBizException()
                )
            }
        }
    }

    /**
     * 查询已购订单
     */
    suspend fun queryPaidOrder(
        activity: FragmentActivity,
        priceType: HwPriceType
    ): BizResult<OwnedPurchasesResult> {
        return try {
            val ownedPurchasesReq = OwnedPurchasesReq().apply {
                // The HwPriceType value selects which kind of owned purchases the query returns.
                this.priceType = priceType.value
            }
            // The task is started before suspending and its listeners are attached inside, so the
            // try also covers synchronous errors from building the request or starting the task.
            val taskOwnedPurchases = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq)
            suspendCoroutine<BizResult<OwnedPurchasesResult>> { continuation ->
                taskOwnedPurchases.addOnSuccessListener(QueryPaidOrderSuccessListener(continuation))
                taskOwnedPurchases.addOnFailureListener(QueryPaidOrderFailureListener(continuation))
            }
        } catch (e: Exception) {
            LogUtil.e(
                TAG,
                "queryPaidOrder: ${e.stackTraceToString()}",
                saveToFile = true
            )
            e.toBizFailure(PayError.otherCode)
        }.let {
            if (it.isSuccess) {
                it.data
                it
            } else {
                // An ApiException cause whose statusCode equals PayError.noNetwork.code is
                // replaced by a plain PayError.noNetwork failure; every other failure passes
                // through unchanged.
                val exception = it.exception as BizException
                val cause = exception.cause
                if (
                    cause is ApiException && cause.statusCode == PayError.noNetwork.code
                ) {
                    // 无网络错误码转换为无网络错误
                    BizResult.failure(PayError.noNetwork.toBizException())
                } else {
                    it
                }
            }
        }
    }

    class QueryPaidOrderSuccessListener(
        private val continuation: Continuation<BizResult<OwnedPurchasesResult>>
    ) : OnSuccessListener<OwnedPurchasesResult> {
        override fun onSuccess(result: OwnedPurchasesResult) {
            // The full result is logged as JSON to file and then resumed unmodified.
            LogUtil.d(TAG, "queryPaidOrder result: ${result.toJson()}", saveToFile = true)
            continuation.resumeBizResult(result)
        }
    }

    class QueryPaidOrderFailureListener(
        private val continuation: Continuation<BizResult<OwnedPurchasesResult>>
    ) : OnFailureListener {
        override fun onFailure(e: Exception?) {
            LogUtil.d(TAG, "queryPaidOrder ex: $e")
            continuation.resumeBizResultWithException(e!!)
        }
    }
}
