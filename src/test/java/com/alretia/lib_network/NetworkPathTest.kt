package com.alretia.lib_network

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.bridge.CommonResponseHandler
import backend.BackendStandIn
import com.alretia.lib_network.api.CommonApi
import com.alretia.lib_network.data.CommonResponse
import com.alretia.lib_network.data.getResponse
import component.biz.BizCode
import component.biz.BizException
import grab.user.data.api.GrabTokenHttpApi
import grab.user.data.model.AuthTokenRequest
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import os.android.LogTrace
import os.android.OsAndroidComponent
import os.android.network.api.ApiErrorCode
import os.android.network.api.RequestStrategy
import os.android.network.api.request
import retrofit2.Response
import retrofit2.http.GET

/** The rules the app's HTTP path rests on, run against the backend stand-in (without booting the app). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkPathTest {

    /** The values BizComponentProvider gives, with tokens a test can change. */
    private class TestProvider : NetworkComponent.Provider {
        override val versionName = "1.1.6.300"
        override val versionCode = 1106300
        override val channel = "official"
        override val oaid = "oaid-1"
        override val env = "official"
        override val debug = false
        override val apiUrl = "https://api.example/travel-api/"
        override val hasLogin = true
        /**
         * Declared var so a test can swap the business token; the header test expects this value.
         */
        override var accessToken = "biz-1"
        override val userId = 7
        /**
         * Starts as the token the retry test expects to see on the first, rejected call.
         * refreshGrabToken replaces it with the fetched one.
         */
        override var grabToken = "stale"
        override val countryCode = "SG"
        override val country = "新加坡"
        override val city = "新加坡"
        override val grabCityName = "Singapore"
        override val openId = "open-1"
        override val grabUrl = "https://partner-api.pridatro.com/"
        override val trackEventUrl = "https://statistics.example/"
        /**
         * Incremented on each refresh, so a test can assert how many refreshes ran.
         */
        var refreshes = 0

        /**
         * Any 401 counts as expiry whatever the body says, and that leads to refreshGrabToken.
         */
        override fun isGrabTokenExpired(responseCode: Int, responseStr: String) = responseCode == 401
        override suspend fun refreshGrabToken(): Boolean {
            refreshes++
            val result = GrabTokenHttpApi.create().request<GrabTokenHttpApi, CommonResponse<String>?, String> {
                fetchGrabToken(AuthTokenRequest(code = "auth-code", openID = openId))
            }
            // When data is null the refresh returns false and the old token stays in place.
            grabToken = result.data ?: return false
            return true
        }
        /**
         * Business-token expiry is never reported, so in these tests only the partner-token path
         * can lead to a retry.
         */
        override fun isBizTokenExpired(responseCode: Int, responseStr: String) = false
        override suspend fun freshBizToken() = false
    }

    /**
     * A minimal service on the partner search path. It returns the raw Response, so the test sees
     * the final HTTP code.
     */
    private interface GrabSearchApi {
        @GET("maps/poi/v1/search")
        suspend fun search(): Response<ResponseBody>
    }

    private lateinit var backend: BackendStandIn
    private val provider = TestProvider()

    @Before
    fun setUp() {
        OsAndroidComponent.initialize(ApplicationProvider.getApplicationContext(), object : OsAndroidComponent.Provider {
            override val curActivity: Activity? = null
            override val log = object : LogTrace {
                override fun d(tag: String, msg: String) = Unit
                override fun e(tag: String, msg: String) = Unit
                override fun i(tag: String, msg: String) = Unit
                override fun w(tag: String, msg: String) = Unit
            }
            override val requestHandlerStrategy: RequestStrategy = CommonResponseHandler()
            override val isDebug = false
            override val isPro = true
        })
        NetworkComponent.initialize(provider)
        backend = BackendStandIn.start()
        System.setProperty(ServerUrl.PROPERTY, backend.url)
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerUrl.PROPERTY)
        backend.stop()
    }

    @Test
    fun serverSettingMapsBaseUrlsAndLeavesThemAloneWhenUnset() {
        assertEquals("${backend.url}/api.example/travel-api/api/common/config",
            ServerUrl.of("https://api.example/travel-api/api/common/config"))
        // Cleared partway through the test to check the unset case, in which a URL passes through
        // unchanged.
        System.clearProperty(ServerUrl.PROPERTY)
        assertEquals("https://statistics.example/", ServerUrl.of("https://statistics.example/"))
    }

    @Test
    fun callCarriesAppHeadersAndParsesEnvelope() = runBlocking {
        // getResponse unwraps the envelope and returns its data, so config is the parsed payload
        // itself.
        val config = ApiServiceFactory.getApiService(CommonApi::class.java).getCommonConfig().getResponse()
        assertTrue(config.private_agreements.startsWith("https://"))
        val call = backend.received.single()
        assertEquals("api.example/travel-api/api/common/config", call.path)
        assertEquals("biz-1", call.headers["accesstoken"])
        assertEquals("1.1.6.300", call.headers["version"])
        assertEquals("oaid-1", call.headers["oaid"])
    }

    @Test
    fun non200CodeThrowsBizException() {
        val e = assertThrows(BizException::class.java) {
            // Any envelope code other than 200 throws BizException, carrying that code and the
            // envelope's message; code 200 returns the data.
            CommonResponse(code = 601, msg = "need confirm", data = "x", traceId = "t").getResponse()
        }
        assertEquals(601, e.bizCode.code)
        assertEquals("need confirm", e.message)
        assertEquals("x", CommonResponse(200, "ok", "x", "t").getResponse())
    }

    @Test
    fun errorCodesRegisterAgainOnASecondStart() {
        // setUp already ran initialize once in this JVM (and earlier tests did too).
        OsAndroidComponent.initialize(ApplicationProvider.getApplicationContext(), OsAndroidComponent.provider)
        assertSame(ApiErrorCode.http404, BizCode.findBizCode(404))
        assertThrows(IllegalArgumentException::class.java) { BizCode.registerBizCode(BizCode(404, "other")) }
    }

    @Test
    fun expiredGrabTokenIsRefreshedAndRetriedOnce() = runBlocking {
        backend.route("GET", BackendStandIn.GRAB + "maps/poi/v1/search") { mapOf("places" to emptyList<Any>()) }
        val api = ApiServiceFactory.getApiService(GrabSearchApi::class.java, object : BaseUrlProvider {
            override val baseUrl = provider.grabUrl
        })
        val response = api.search()

        assertEquals(200, response.code())
        // Exactly one refresh: the retried call succeeds, so no second round follows.
        assertEquals(1, provider.refreshes)
        val calls = backend.received
        // The expected order is the search with the stale token, the token fetch, then the same
        // search again. Each path is cut after its first segment and its travel-api prefix is
        // removed, so "api.example/travel-api/api/auth/getTwoAuthToken" compares as
        // "api/auth/getTwoAuthToken".
        assertEquals(listOf("maps/poi/v1/search", "api/auth/getTwoAuthToken", "maps/poi/v1/search"),
            calls.map { it.path.substringAfter("/").removePrefix("travel-api/") })
        assertEquals("stale", calls[0].headers["authorization"])
        // The retried call carries the refreshed token, not the stale one it first sent.
        assertNotEquals("stale", calls[2].headers["authorization"])
        assertEquals(provider.grabToken, calls[2].headers["authorization"])
    }
}
