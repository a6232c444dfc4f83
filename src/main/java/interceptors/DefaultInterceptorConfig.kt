/*
 * The headers every API call carries, taken from NetworkComponent.provider on each read: the
 * business token as "accessToken" (the name TokenRefreshInterceptor retries with), the grab token
 * as "Authorization", and the app's version, channel, OAID and environment.
 */
package interceptors

import com.alretia.lib_network.NetworkComponent
import com.alretia.lib_network.header.HeaderProvider

object DefaultInterceptorConfig : HeaderProvider {
    override val headers: Map<String, String>
        get() = with(NetworkComponent.provider) {
            mapOf(
                "accessToken" to accessToken,
                "Authorization" to grabToken,
                "version" to versionName,
                "channel" to channel,
                "oaid" to oaid,
                "env" to env,
            )
        }
}
