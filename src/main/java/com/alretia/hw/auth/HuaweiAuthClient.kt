/*
 * Wraps the HMS account-auth calls, which report through Task listeners, as suspend functions:
 * each method starts a Task and resumes a cancellable continuation from its success or failure
 * callback. One lazily built AccountAuthService is shared by silent sign-in, sign-out and
 * authorization cancel, so all three act on the same request parameters. silentSignIn never throws
 * and returns one of three results: success, interactive login needed (carrying the sign-in
 * Intent), or failure. parseSignInResult turns a returned Intent into an account or throws, and
 * signOut and cancelAuth return true or throw the task's exception.
 */
package com.alretia.hw.auth

import android.content.Context
import android.content.Intent
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hmf.tasks.Task
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 华为静默登录业务类
 */
class HuaweiAuthClient(private val context: Context) {

    /**
     * 获取 AccountAuthService 实例（懒加载）
     */
    private val authService: AccountAuthService by lazy {
        // The service is built on first use and then reused, so the context is touched only once
        // an auth call runs, and every call asks for OpenID, mobile number and authorization code.
        val authParams = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            .setId()                       // 获取 OpenID
            .setMobileNumber()             // 获取华为账号绑定的手机号
            .setAuthorizationCode()        // 获取授权码（CODE）
            .createParams()
        AccountAuthManager.getService(context, authParams)
    }

    /**
     * 判断是否为华为登录凭证过期异常
     */
    private fun isHuaweiAuthExpired(e: Throwable): Boolean {
        // Only an ApiException with status code 2002 returns true; any other throwable, including
        // an ApiException with another code, leads silentSignIn to Failure.
        return e is ApiException && e.statusCode == 2002
    }

    /**
     * Resumes true when the revoke task succeeds and rethrows the task's exception into the caller
     * otherwise.
     */
    suspend fun cancelAuth(): Boolean = suspendCancellableCoroutine { cont ->
        authService.cancelAuthorization()
            .addOnSuccessListener(CancelAuthSuccessListener(cont))
            .addOnFailureListener( CancelAuthFailureListener(cont))
    }

    suspend fun parseSignInResult(data: Intent?): HwAuthAccount = suspendCancellableCoroutine { cont ->
        val authAccountTask: Task<AuthAccount> = AccountAuthManager.parseAuthResultFromIntent(data)
        val authAccount = if (authAccountTask.isSuccessful) authAccountTask.result else null
        // Success needs both a successful task and a non-null account; either missing falls
        // through to the exception path.
        if (authAccountTask.isSuccessful && authAccount != null) {
            cont.resume(HwAuthAccount.build(authAccount))
        } else {
            // A failed task with no exception still throws a generic Exception, so the caller
            // always gets a throwable.
            val exception = authAccountTask.exception ?: Exception("未知授权异常")
            cont.resumeWithException(exception)
        }
    }

    suspend fun signOut(): Boolean = suspendCancellableCoroutine { cont ->
        // 调用 HMS Core 注销方法
        authService.signOut()
            .addOnSuccessListener(SignOutSuccessListener(cont))
            .addOnFailureListener( SignOutFailureListener(cont))
    }

    /**
     * 执行华为静默登录
     * @return [HwSilentSignInResult] 体现三种核心业务结果
     */
    suspend fun silentSignIn(): HwSilentSignInResult = suspendCancellableCoroutine { cont ->
        // 发起静默登录
        authService.silentSignIn()
            .addOnSuccessListener( SilentSignInSuccessListener(cont))
            .addOnFailureListener { e ->
                // 1. 优先判断是否为「用户登录凭证过期」（核心需交互兜底的场景）
                if (isHuaweiAuthExpired(e)) {
                    // Taking the Intent from the same service keeps interactive login on the same
                    // request parameters as the silent attempt.
                    val signInIntent = authService.signInIntent
                    cont.resume(HwSilentSignInResult.NeedInteractiveLogin(signInIntent))
                } else {
                    // 2. 兜底：致命错误/网络异常等未知异常
                    cont.resume(HwSilentSignInResult.Failure(e))
                }
            }
    }

    /**
     * Resumes the silentSignIn continuation with Success wrapping the account converted by
     * HwAuthAccount.build.
     */
    class SilentSignInSuccessListener(private val cont: CancellableContinuation<HwSilentSignInResult>) :
        OnSuccessListener<AuthAccount> {
        override fun onSuccess(e: AuthAccount?) {
            // 静默登录成功（自动/免登录）
            val account = e!!
            val huaweiAccount = HwAuthAccount.build(account)
            cont.resume(HwSilentSignInResult.Success(huaweiAccount))
        }
    }

    /**
     * Resumes signOut with true; the Void result carries nothing.
     */
    class SignOutSuccessListener(private val cont: CancellableContinuation<Boolean>) : OnSuccessListener<Void> {
        override fun onSuccess(result: Void?) {
                // 注销成功：返回 true
                cont.resume(true)
        }
    }
    /**
     * Passes the sign-out failure to the suspended caller as a thrown exception.
     */
    class SignOutFailureListener(private val cont: CancellableContinuation<Boolean>) : OnFailureListener {
        override fun onFailure(e: Exception) {
                // 注销失败：抛出具体异常
                cont.resumeWithException(e)
        }
    }

    /**
     * Completes cancelAuth with true once the revoke task succeeds.
     */
    class CancelAuthSuccessListener(private val cont: CancellableContinuation<Boolean>) :
        OnSuccessListener<Void> {
        override fun onSuccess(result: Void?) {
            cont.resume(true)
        }
    }
    /**
     * Makes cancelAuth throw the task's failure instead of returning false.
     */
    class CancelAuthFailureListener(private val cont: CancellableContinuation<Boolean>) :
        OnFailureListener {
        override fun onFailure(e: Exception) {
            cont.resumeWithException(e)
        }
    }
}
