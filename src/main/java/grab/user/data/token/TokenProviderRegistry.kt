/*
 * Keeps one shared provider per TokenType, built lazily from the repository singletons on the
 * first get call. A type with no entry throws IllegalArgumentException; BIZ and GRAB both have
 * entries.
 */
package grab.user.data.token

import grab.user.data.repository.TokenRepositoryProvider
import grab.user.data.repository.UserRepository

/**
 * Token 提供者注册表
 */
object TokenProviderRegistry {
    private val providers: Map<TokenType, TokenProvider> by lazy {
        mapOf(
            TokenType.BIZ to BizTokenProvider(UserRepository.instance),
            TokenType.GRAB to GrabTokenProvider(UserRepository.instance,TokenRepositoryProvider.instance)
        )
    }

    fun get(type: TokenType): TokenProvider = providers[type]
        ?: throw IllegalArgumentException("No TokenProvider found for type: $type")
}
