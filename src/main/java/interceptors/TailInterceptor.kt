/*
 * Sits at the end of every client's chain and proceeds through NetworkHelper.safeProceed, so any
 * failure below reaches Retrofit, and so the caller, as an IOException.
 */
package interceptors

import app.util.NetworkHelper
import okhttp3.Interceptor
import okhttp3.Response

class TailInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        NetworkHelper.safeProceed(chain, chain.request())
}
