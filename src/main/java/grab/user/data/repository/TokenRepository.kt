package grab.user.data.repository

import component.biz.BizResult
import grab.user.data.model.AuthTokenRequest

/**
 * Token仓库接口
 * 定义获取和管理Grab Token的公共方法
 */
interface TokenRepository {
    /**
     * 获取Grab Token，支持缓存
     * @return Token字符串，未获取到时返回null
     */
    val grabToken: String?

    /**
     * 从远程数据源获取新的Grab Token
     * @param request 认证请求对象
     * @return 包含Token的BizResult
     */
    suspend fun fetchGrabToken(request: AuthTokenRequest): BizResult<String>?

    /**
     * 更新Grab Token
     * @param newToken 新的Token字符串
     */
    suspend fun updateGrabToken(newToken: String)
}
