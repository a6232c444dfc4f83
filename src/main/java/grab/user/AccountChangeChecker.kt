/*
 * Each time the app returns to the foreground, except the first time, it silently signs in to the
 * Huawei account and compares the returned unionId with the stored one. onStart runs only when the
 * user is logged in and no check is running, then checkAccountChange launches the check in the
 * supplied scope. A different unionId, or a need for interactive login, logs the user out.
 * Failures and timeouts are only logged.
 */
package grab.user

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.alretia.hw.auth.HuaweiAuthClient
import com.alretia.hw.auth.HwSilentSignInResult

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * 账户变化检查器
 * 用于检测华为账号是否发生变化，通过 unionId 比较账户标识
 */
class AccountChangeChecker(
    private val scope: CoroutineScope,
    private val application: Application
) : DefaultLifecycleObserver {

    /**
     * One client is built from the application and reused for every check.
     */
    private val authClient = HuaweiAuthClient(application)


    /**
     * onStart sets this flag and only checkAccountChange's finally block clears it, so at most one
     * check runs at a time.
     */
    private val checkingAccountChange = AtomicBoolean(false)
    // 跟踪应用是否已经进入过前台
    private val hasEnteredForegroundOnce = AtomicBoolean(false)

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        val tag = "[AccountChangeChecker.onStart]"
        // 如果是第一次进入前台,则直接返回
        if (hasEnteredForegroundOnce.compareAndSet(false, true)) {
            UserLogger.d("$tag 第一次应用启动,跳过账户检查")
            return
        }
        // 如果用户未登录，跳过账户检查
        if (!UserManager.hasLogin()) {
            UserLogger.d("$tag 用户未登录,跳过账户检查")
            return
        }
        // 检查是否已有账户检查任务在进行
        val isSet = checkingAccountChange.compareAndSet(false, true)
        // compareAndSet succeeds only when no check is running, so an onStart during a check takes
        // the else branch.
        if (isSet) {
            UserLogger.d("$tag 成功设置 checkingAccountChange=true，开始检查账户变化")
            checkAccountChange()
        } else {
            UserLogger.d("$tag 已有账户检查任务在进行，跳过本次检查")
        }
    }


    /**
     * 检查账户变化
     * 通过静默登录获取最新的 unionId，与本地存储的 unionId 进行比较
     * 如果 unionId 发生变化，说明账户已更换
     */
    private fun checkAccountChange() = scope.launch {
        val tag = "[AccountChangeChecker.checkAccountChange]"
        try {
            // 获取本地存储的 unionId
            val localUnionId = UserManager.authInfo?.unionId ?: ""
            // 执行静默登录获取当前 unionId
            val silentSignInResult = withTimeout(5000) {
                // withTimeout cancels the sign-in after 5000 ms and throws
                // TimeoutCancellationException, which the catch below logs, so a timeout never
                // logs the user out.
                authClient.silentSignIn()
            }
            // Example: a local unionId "a" and a current "b" cause a logout. With null auth info
            // the local id is "", so any non-empty current id differs and also logs out.
            when (silentSignInResult) {
                is HwSilentSignInResult.Success -> {
                    val authInfo = silentSignInResult.authInfo
                    val currentUnionId = authInfo.unionId
                    // 比较 unionId
                    if (TextUtils.isEmpty(currentUnionId)) {
                        UserLogger.d("$tag 静默登录成功,但是获取的 unionId 为空")
                    } else if (!TextUtils.equals(localUnionId, currentUnionId)) {
                        // unionId 发生变化，账户已更换
                        UserLogger.d("$tag 账户已发生更换，本地unionId=$localUnionId，当前unionId=$currentUnionId，执行登出")
                        // 执行登出
                        UserManager.logout()
                    } else {
                        // unionId 未变化，账户正常
                        UserLogger.d("$tag 账户未发生变更，本地unionId=$localUnionId，当前unionId=$currentUnionId")
                    }
                }

                is HwSilentSignInResult.Failure -> {
                    // 静默登录发生异常
                    UserLogger.e("$tag 静默登录过程异常", silentSignInResult.throwable)
                }

                is HwSilentSignInResult.NeedInteractiveLogin -> {
                    // 静默登录失败，需要前台登录
                    UserLogger.d("$tag 静默登录失败,需要前台登录")
                    // 执行登出
                    UserManager.logout()
                }
            }

        } catch (e: Exception) {
            UserLogger.e("$tag 检查账号变化时出现异常:${e.message}", e)
        } finally {
            // This runs after success, failure, timeout or cancellation, so the next foreground
            // entry can check again.
            checkingAccountChange.set(false)
        }
    }
}
