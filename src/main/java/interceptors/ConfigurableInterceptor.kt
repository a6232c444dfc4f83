/*
 * Adds the headers its config supplies to every request, read again for each call so a new token
 * or OAID is sent at once. A header the request already carries (a per-call @Headers value, or
 * the token set by a retry) is left as it is.
 */
package interceptors

import com.alretia.lib_network.header.HeaderProvider
import okhttp3.Interceptor
import okhttp3.Response

class ConfigurableInterceptor(private val config: HeaderProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        config.headers.forEach { (name, value) ->
            if (request.header(name) == null) builder.header(name, value)
        }
        return chain.proceed(builder.build())
    }
}
