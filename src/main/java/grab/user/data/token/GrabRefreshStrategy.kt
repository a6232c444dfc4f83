/*
 * Decides token expiry for grab APIs. An HTTP status of 401 or 403 is enough on its own. Otherwise
 * the JSON body's "code" is checked against the same set: status 200 with body {"code":401} gives
 * true, and a blank body gives false.
 */
package grab.user.data.token

import grab.user.UserLogger
import org.json.JSONObject

/**
 * API接口Token刷新策略
 * - 判定码集合：401/403 → 刷新
 */
internal object GrabRefreshStrategy : RefreshStrategy {

    private val refreshCodes = setOf(401, 403)

    override fun isTokenExpired(code: Int, responseStr: String): Boolean {
        return try {
            if (refreshCodes.contains(code)) return true
            if (responseStr.isBlank()) return false
            val json = JSONObject(responseStr)
            val successCode = json.optInt("code", this.successCode)
            refreshCodes.contains(successCode)
        } catch (e: Exception) {
            UserLogger.e("BizTokenRefreshStrategy.isTokenExpired JSON解析异常: code=$code", e)
            // When the body cannot be parsed, the result depends only on the HTTP status.
            return refreshCodes.contains(code)
        }
    }

}
