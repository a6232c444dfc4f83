/*
 * Supplies the network component with user, device, location, build and endpoint values, each read
 * fresh through getters on every access. User fields come from UserManager, location fields from
 * the current GpsCityRepository value, and tokens from TokenProviderRegistry keyed by TokenType.
 * Expiry checks and refresh calls for the BIZ and GRAB tokens delegate to the same registry
 * entries the token getters read.
 */
package app.bridge

import com.alretia.lib_network.NetworkComponent
import com.alretia.modulemap.data.GpsCityRepository
import grab.user.UserManager
import grab.user.data.token.TokenProviderRegistry
import grab.user.data.token.TokenType

class BizComponentProvider: NetworkComponent.Provider {

    /**
     * Falls back to 0 when userInfo is null.
     */
    override val userId: Int
        get() = UserManager.userInfo?.userId ?: 0

    override val oaid: String
        get() = com.alretia.hw.oaid.OaidComponent.getOaidOrEmpty()

    override val hasLogin: Boolean
        get() = UserManager.hasLogin()

    /**
     * Empty string when authInfo or its openId is null.
     */
    override val openId: String
        get() = UserManager.authInfo?.openId ?: ""

    /**
     * Reads the latest gpsLocation value each time; city names are not cached here.
     */
    override val city: String
        get() = GpsCityRepository.instance.getGpsLocation().value.cityName

    override val grabCityName: String
        get() = GpsCityRepository.instance.getGpsLocation().value.grabCityName

    /**
     * Country and country code fall back to empty strings when absent.
     */
    override val country: String
        get() = GpsCityRepository.instance.getGpsLocation().value.country ?: ""

    override val countryCode: String
        get() = GpsCityRepository.instance.getGpsLocation().value.countryCode ?: ""

    /**
     * channel, debug and env are fixed values in this provider, as are the version fields below.
     */
    override val channel: String
        get() = "official"

    override val debug: Boolean
        get() = false

    override val env: String
        get() = "official"

    override val versionCode: Int
        get() = 1106300

    override val versionName: String
        get() = "1.1.6.300"

    /**
     * Token getters return an empty string when the registry's provider holds no token.
     */
    override val accessToken: String
        get() = TokenProviderRegistry.get(TokenType.BIZ).getToken() ?: ""

    override val apiUrl: String
        get() = "https://api.example/travel-api/"

    override val grabToken: String
        get() = TokenProviderRegistry.get(TokenType.GRAB).getToken() ?: ""

    /**
     * Expiry is judged by the GRAB token provider from the HTTP code and the raw response text.
     */
    override fun isGrabTokenExpired(code: Int, responseStr: String): Boolean {
        return TokenProviderRegistry.get(TokenType.GRAB).isTokenExpired(code, responseStr)
    }

    /**
     * Suspends while the provider refreshes and returns its success flag.
     */
    override suspend fun refreshGrabToken(): Boolean {
        val tokenProvider = TokenProviderRegistry.get(TokenType.GRAB)
        return tokenProvider.refreshToken()
    }

    override fun isBizTokenExpired(code: Int, responseStr: String): Boolean {
        return TokenProviderRegistry.get(TokenType.BIZ).isTokenExpired(code, responseStr)
    }

    /**
     * Same refresh path, applied to the BIZ token.
     */
    override suspend fun freshBizToken(): Boolean {
        val tokenProvider = TokenProviderRegistry.get(TokenType.BIZ)
        return tokenProvider.refreshToken()
    }

    /**
     * Base URLs for the partner API and event tracking, kept alongside apiUrl above.
     */
    override val grabUrl: String
        get() = "https://partner-api.pridatro.com/"

    override val trackEventUrl: String
        get() = "https://statistics.example/"
}
