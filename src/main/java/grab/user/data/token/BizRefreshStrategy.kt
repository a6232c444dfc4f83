/*
 * Treats a business response as an expired token when the "code" field of its JSON body is -1 and
 * the network provider reports a logged-in user. An empty body or unparseable JSON gives false.
 */
package grab.user.data.token

import android.text.TextUtils
import com.alretia.lib_network.NetworkComponent
import grab.user.UserLogger
import org.json.JSONObject

/**
 * 业务接口Token刷新策略
 * - 检查 code == -1
 */
internal object BizRefreshStrategy : RefreshStrategy {

    private const val BIZ_EXPIRE_CODE = -1

    override fun isTokenExpired(code: Int, responseStr: String): Boolean {
        return try {
            if (TextUtils.isEmpty(responseStr)) return false
            val json = JSONObject(responseStr)
            // A body without "code" falls back to the strategy's successCode.
            val successCode = json.optInt("code", this.successCode)
            successCode ==  BIZ_EXPIRE_CODE && NetworkComponent.provider.hasLogin
        } catch (e: Exception) {
            UserLogger.e("BizTokenRefreshStrategy.isTokenExpired JSON解析异常: code=$code", e)
            return false
        }
    }

}
