package com.alretia.lib_network.eventtracker

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.bridge.CommonResponseHandler
import appcontext.AppContextHolder
import backend.BackendStandIn
import com.alretia.lib_network.NetworkComponent
import com.alretia.lib_network.ServerUrl
import com.alretia.lib_network.eventtracker.data.EventLogRequest
import com.alretia.lib_network.eventtracker.internal.EventRepository
import com.google.gson.JsonObject
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import os.android.LogTrace
import os.android.OsAndroidComponent
import os.android.network.api.RequestStrategy
import java.time.Duration

/** Event tracking against the backend stand-in: consent gate, upload, retry; and the timers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventTrackingTest {

    /** The values BizComponentProvider gives for a logged-in user. */
    private class TestProvider : NetworkComponent.Provider {
        override val versionName = "1.1.6.300"
        override val versionCode = 1106300
        override val channel = "official"
        override val oaid = "oaid-1"
        override val env = "official"
        override val debug = true
        override val apiUrl = "https://api.example/travel-api/"
        override val hasLogin = true
        override val accessToken = "biz-1"
        override val userId = 7
        override val grabToken = ""
        override val countryCode = "SG"
        override val country = "新加坡"
        override val city = "新加坡"
        override val grabCityName = "Singapore"
        override val openId = "open-1"
        override val grabUrl = "https://partner-api.pridatro.com/"
        override val trackEventUrl = "https://statistics.example/"
        override fun isGrabTokenExpired(responseCode: Int, responseStr: String) = false
        override suspend fun refreshGrabToken() = false
        override fun isBizTokenExpired(responseCode: Int, responseStr: String) = false
        override suspend fun freshBizToken() = false
    }

    private lateinit var backend: BackendStandIn
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
        System.setProperty(ServerUrl.PROPERTY, backend.url)
        OsAndroidComponent.initialize(app, object : OsAndroidComponent.Provider {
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
        AppContextHolder.init(app)
        MMKV.initialize(app)
        NetworkComponent.initialize(TestProvider())
        EventLogger.init(app, false, true)
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerUrl.PROPERTY)
        backend.stop()
    }

    /**
     * Polls every 20 ms, for up to 10 s, until at least count events have arrived, then returns a
     * copy. On timeout it returns what it has, and the caller's assertions fail.
     */
    private fun awaitEvents(count: Int): List<JsonObject> {
        val deadline = System.currentTimeMillis() + 10_000
        while (backend.events.size < count && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return backend.events.toList()
    }

    /**
     * Reads one field of the nested properties object as a string. A missing field gives null, so
     * the assertion names what is absent.
     */
    private fun JsonObject.prop(name: String): String? =
        getAsJsonObject("properties").get(name)?.asString

    @Test
    fun eventsAreDroppedBeforeConsentAndSentAfter() {
        // Consent has not been given since init, so this event is discarded.
        EventLogger.track("X8001", "MineActivity")
        Thread.sleep(300)
        assertTrue(backend.paths().isEmpty())

        EventLogger.updatePrivacyAccepted(true)
        // The block sets event properties. Numbers arrive as strings inside properties, as the
        // check on succeed shows.
        EventLogger.track("X1004", "QuickLoginActivity") { succeed = 0 }
        val sent = awaitEvents(1).single()
        assertEquals("grabnew", sent.get("appId").asString)
        assertEquals("QuickLoginActivity", sent.get("page").asString)
        assertEquals(1, sent.get("type").asInt)
        assertEquals(2, sent.get("deviceType").asInt)
        assertEquals("X1004", sent.prop("eventId"))
        assertEquals("0", sent.prop("succeed"))
        // The userId property comes from TestProvider's userId of 7.
        assertEquals("7", sent.prop("userId"))

        // oldTrack uses the same upload path but stamps a different appId, as the checks after it
        // show.
        EventLogger.oldTrack("B0105", "QuickLoginActivity") { exceptionData = "no token" }
        val old = awaitEvents(2).last()
        assertEquals("grab", old.get("appId").asString)
        assertEquals("no token", old.prop("exceptionData"))
    }

    @Test
    fun failedUploadIsKeptAndSentByRetry() = runBlocking {
        var down = true
        // Replaces the upload route. While down, it answers HTTP 200 with envelope code 500, so
        // failure is judged from the envelope code rather than the HTTP status. Once up, it
        // answers code 0 and records the payload itself.
        backend.route("POST", BackendStandIn.EVENTS + "open/event/pageLog") { call ->
            if (down) BackendStandIn.Reply(200, 500, "busy")
            else BackendStandIn.Reply(200, 0, "success").also { backend.events += call.json().asJsonObject }
        }
        val request = EventLogRequest("grabnew", "TripActivity", 1, EventPropertiesBuilder.build("X4008") { orderNumber = "o-1" })

        // Called directly inside runBlocking, so the one failed attempt has finished before the
        // counts are checked.
        EventRepository.logEvent(request)
        assertEquals(1, backend.paths().size)
        assertTrue(backend.events.isEmpty())

        down = false
        // Resends the stored failed event, which now succeeds and is recorded.
        EventRepository.retryFailedEvents()
        assertEquals("o-1", backend.events.single().prop("orderNumber"))
        // Sent once, so nothing is left to retry.
        EventRepository.retryFailedEvents()
        assertEquals(1, backend.events.size)
    }

    @Test
    fun coldStartTrackerMeasuresFromStartOrColdStart() {
        val clock = shadowOf(Looper.getMainLooper())
        // Time here is the paused main looper's clock, so each idleFor advances it by exactly the
        // given amount.
        ColdStartTracker.markColdStart()
        clock.idleFor(Duration.ofMillis(300))
        ColdStartTracker.start("X1105")
        clock.idleFor(Duration.ofMillis(1000))
        // The first foreground session after a cold start counts from the process start.
        assertEquals(1300L, ColdStartTracker.stop("X1105", true))

        // The same key is no longer in its first session, so it counts from its own start: 500 ms.
        ColdStartTracker.start("X1105")
        clock.idleFor(Duration.ofMillis(500))
        assertEquals(500L, ColdStartTracker.stop("X1105", true))
        // A second stop with no new start gives 0.
        assertEquals(0L, ColdStartTracker.stop("X1105"))

        ColdStartTracker.start("X3008")
        clock.idleFor(Duration.ofMillis(200))
        // With a started timer, stopOrFromCold measures like stop: 200 ms.
        assertEquals(200L, ColdStartTracker.stopOrFromCold("X3008", true))
        // X1205 was never started, so it falls back to the cold start: 300 + 1000 + 500 + 200 =
        // 2000 ms since markColdStart.
        assertEquals(2000L, ColdStartTracker.stopOrFromCold("X1205", true))
        assertEquals(0L, ColdStartTracker.stopOrFromCold("X1205", false))
    }
}
