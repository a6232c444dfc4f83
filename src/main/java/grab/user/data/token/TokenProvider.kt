/*
 * Abstracts reading the current token and its type, checking a response for expiry, and renewing
 * the token through a suspending call that returns a Boolean.
 */
package grab.user.data.token

interface TokenProvider {

    /** 获取当前 Token */
    fun getToken(): String?

    /** 获取Token类型 */
    fun getTokenType(): TokenType

    /** 判断响应是否 Token 过期 */
    fun isTokenExpired(responseCode: Int, responseStr: String): Boolean

    /** 刷新 Token */
    suspend fun refreshToken(
        extra: Map<String, Any?>? = null,
        scene: String = "token失效刷新",
    ): Boolean
}
