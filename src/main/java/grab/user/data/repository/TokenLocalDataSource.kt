package grab.user.data.repository

import os.android.mvi.data.source.LocalDataSource

/**
 * Token本地存储数据源接口
 */
interface TokenLocalDataSource : LocalDataSource {
    /**
     * 获取存储的Token
     * @return Token字符串，未存储时返回null
     */
    val grabToken: String?

    /**
     * 存储Token到本地
     * @param token 要存储的Token字符串
     */
    fun saveGrabToken(token: String)
}
