/*
 * Caches Retrofit service proxies per service class and base URL, and builds one through
 * RetrofitFactory when the cache has no entry.
 */
package com.alretia.lib_network

object ApiServiceFactory {
    private val serviceMap = mutableMapOf<String, Any>()

    private val defaultUrlProvider = object : BaseUrlProvider {
        override val baseUrl: String
            get() = NetworkComponent.provider.apiUrl
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getApiService(serviceClass: Class<T>, baseUrlProvider: BaseUrlProvider = defaultUrlProvider): T {
        val baseUrl = baseUrlProvider.baseUrl
        val cacheKey = "${serviceClass.name}_$baseUrl"
        return serviceMap[cacheKey] as? T ?: (RetrofitFactory.create(baseUrl)
            .create(serviceClass) as Any).also { serviceMap[cacheKey] = it } as T
    }
}
