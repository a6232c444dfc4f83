/*
 * Refreshes the business token by running a Huawei silent sign-in and passing the returned auth
 * info to UserRepository.loginAndSaveUserInfo. The token getter reads the access token from
 * UserManager's current user info on every call, so it shows whatever the last login stored.
 * BizRefreshStrategy, passed to the base refresher, decides when a refresh is needed.
 */
package grab.user.data.token

import com.alretia.hw.auth.HuaweiAuthClient
import com.alretia.hw.auth.HwSilentSignInResult
import com.alretia.lib_network.eventtracker.EventLogger
import grab.user.UserLogger
import grab.user.UserManager
import grab.user.data.repository.UserRepository
import os.android.OsAndroidComponent

/**
 * 业务 Token 提供者
 * 业务Token从UserManager中获取
 */
class BizTokenProvider(
    private val userRepository: UserRepository
) : AbstractTokenRefresher(BizRefreshStrategy) {

    override fun getTokenType(): TokenType = TokenType.BIZ

    override fun getToken(): String? = UserManager.userInfo?.accessToken

    override suspend fun doRefresh(params: Map<String, Any?>?, reason: String): Boolean {
        val logPrefix = "[${getTokenType().desc}.doRefresh] $reason"
        val authClient = HuaweiAuthClient(OsAndroidComponent.applicationContext)
        when (val signInResult = authClient.silentSignIn()) {
            is HwSilentSignInResult.Success -> {
                val result = userRepository.loginAndSaveUserInfo(signInResult.authInfo)
                // Both checks are needed: a successful result with null data still counts as a
                // failure and falls through to the tracking below.
                if (result?.isSuccess == true && result.data != null) {
                    UserLogger.d("$logPrefix 业务Token刷新成功")
                    return true
                }
                // The failure event carries the exception's stack trace, or a fixed message when
                // the result has no exception.
                EventLogger.oldTrack("B0105", "QuickLoginActivity") {
                    exceptionData = (
                        (result?.exception?.stackTraceToString()) ?: ("获取Token授权失败")
                    )
                }
                UserLogger.e("$logPrefix 业务Token刷新失败:$result", result?.exception)
            }
            else -> {
                // Only a NeedInteractiveLogin result clears the user through logout; any other
                // failed sign-in keeps the user info and just returns false.
                if (signInResult is HwSilentSignInResult.NeedInteractiveLogin) {
                    //清空用户信息
                    UserManager.logout()
                }
                UserLogger.d("$logPrefix 静默登录失败:${signInResult}")
            }
        }
        return false
    }

}
