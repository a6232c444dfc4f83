package grab.user.data.source

import com.alretia.hw.auth.HwAuthAccount
import grab.user.data.model.UserInfo

/**
 * User local data source
 */
interface UserLocalDataSource {
    /**
     * 返回已记录的用户信息
     */
    val userInfo: UserInfo?

    /**
     * 返回已记录的认证信息
     */
    val authInfo: HwAuthAccount?

    /**
     * 从本地获取数据初始化
     */
    suspend fun initFromLocal()

    /**
     * 记录用户信息到本地
     */
    suspend fun storeUserInfo(userInfo: UserInfo)

    /**
     * 记录认证信息到本地
     */
    suspend fun storeAuthInfo(authInfo: HwAuthAccount)

    /**
     * 清除所有数据，退出登录所用
     */
    suspend fun clearAll()
}
