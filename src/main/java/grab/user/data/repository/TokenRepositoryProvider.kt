/*
 * Holds one lazily created TokenRepositoryImpl, so all callers share its cached token.
 */
package grab.user.data.repository

/**
 * TokenRepository提供者对象
 * 实现单例模式，提供TokenRepository实例
 */
object TokenRepositoryProvider {
    // 单例TokenRepository实例
    val instance: TokenRepository by lazy {
        TokenRepositoryImpl()
    }
}
