/*
 * Refreshes the grab token in steps: confirm a logged-in user, load the local auth info, build an
 * AuthTokenRequest, then call TokenRepository.fetchGrabToken. The token getter reads
 * tokenRepository.grabToken. Each fetch is tracked as X1004, with succeed 0 on success and 1 on
 * failure. A failure also records X1005 with the exception trace or a fixed message.
 */
package grab.user.data.token

import com.alretia.lib_network.eventtracker.EventLogger
import grab.user.UserLogger
import grab.user.UserManager
import grab.user.data.model.AuthTokenRequest
import grab.user.data.repository.TokenRepository
import grab.user.data.repository.UserRepository

/**
 * Grab Token 提供者（grabToken）
 *
 */
class GrabTokenProvider(
    private val userRepository: UserRepository,
    private val tokenRepository: TokenRepository
) : AbstractTokenRefresher(GrabRefreshStrategy) {

    override fun getTokenType(): TokenType = TokenType.GRAB

    override fun getToken(): String? = tokenRepository.grabToken

    override suspend fun doRefresh(params: Map<String, Any?>?, reason: String): Boolean {
        val logPrefix = "[${getTokenType().desc}.doRefresh] $reason)"

        // 检查用户是否已登录
        if (!UserManager.hasLogin()) {
            UserLogger.d("$logPrefix 用户未登录，跳过 GrabToken 刷新")
            return false
        }

        // 获取认证信息
        val authInfo = userRepository.localAuthInfo
        if (authInfo == null) {
            UserLogger.d("$logPrefix AuthInfo 为空，无法刷新 GrabToken")
            return false
        }

        // 构建请求参数(如果需要可以使用params获取参数传递到api请求中)
        val phoneNumber = params?.get("phoneNumber") as? String
        val request = AuthTokenRequest.build(authInfo, phoneNumber)

        // 调用接口刷新 GrabToken
        val result = tokenRepository.fetchGrabToken(request)

        // Success needs a non-empty token string; null or empty data is reported as a failure.
        if (result?.isSuccess == true && !result.data.isNullOrEmpty()) {
            EventLogger.track("X1004","QuickLoginActivity"){
                succeed = 0
            }
            UserLogger.d("$logPrefix GrabToken刷新成功")
            return true
        }
        UserLogger.e("$logPrefix GrabToken刷新失败:$result", result?.exception)
        EventLogger.track("X1004","QuickLoginActivity"){
            succeed = 1
        }
        EventLogger.track("X1005","QuickLoginActivity"){
            exceptionData = (result?.exception?.stackTraceToString())?:("Grab授权失败")
        }
        return false
    }

}
