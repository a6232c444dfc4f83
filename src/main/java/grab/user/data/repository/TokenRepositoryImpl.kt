/*
 * Combines a remote token source, MMKV-backed storage and an in-memory copy. Reads check memory
 * first and fall back to storage. Successful fetches and manual updates write to both.
 */
package grab.user.data.repository

import component.biz.BizResult
import grab.user.data.model.AuthTokenRequest
import grab.user.data.source.GrabTokenRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Token仓库实现类
 * 实现TokenRepository接口，协调远程和本地数据源
 */
class TokenRepositoryImpl : TokenRepository {

    // 远程和本地数据源
    private val remoteDataSource = GrabTokenRemoteDataSource()
    private val localDataSource: TokenLocalDataSource = TokenLocalDataSourceImpl()

    // 内存缓存的Token（volatile保证可见性）
    @Volatile
    private var grabTokenCache: String? = null

    /**
     * 从远程获取Grab Token并缓存
     */
    override suspend fun fetchGrabToken(request: AuthTokenRequest): BizResult<String>? {
        val result = remoteDataSource.fetchGrabToken(request)
        // Only a successful, non-empty token replaces the stored one; on failure the old token is
        // kept and the result is still returned.
        result.takeIf { it.isSuccess }?.data?.takeIf { it.isNotEmpty() }?.let { token ->
            updateGrabToken(token)
        }
        return result
    }

    /**
     * 获取Grab Token，优先使用内存缓存，不存在则从本地读取
     */
    override val grabToken: String?
        get() = grabTokenCache ?: localDataSource.grabToken?.also {
            // If storage holds nothing, the cache stays null, so the next read queries storage
            // again.
            grabTokenCache = it  // 从本地读取后缓存到内存
        }

    /**
     * 更新Grab Token，同步更新内存和本地存储
     */
    override suspend fun updateGrabToken(newToken: String) {
        // Memory is set before the IO write, so readers see the new token even before it is
        // persisted.
        grabTokenCache = newToken  // 更新内存缓存
        withContext(Dispatchers.IO) {
            localDataSource.saveGrabToken(newToken)  // 持久化到本地
        }
    }
}
