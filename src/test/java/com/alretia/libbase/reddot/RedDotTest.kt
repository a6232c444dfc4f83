/*
 * Checks that the profile's feedback red dot follows the unread list that BackendStandIn serves.
 * Setup initialises OsAndroidComponent and NetworkComponent, starts the backend and points
 * ServerUrl.PROPERTY at its url. It then routes the unread-count GET to `unread` and adds one
 * read-report POST per id, which removes that id. The test registers the feedback data source and
 * aggregator and binds a RedDotView under a resumed owner. It refreshes the profile root, reports
 * each reply read, and checks both the view's visibility and the aggregate states. The main looper
 * is idled by hand, so view updates posted to it run before each assertion.
 */
package com.alretia.libbase.reddot

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.bridge.CommonResponseHandler
import backend.BackendStandIn
import com.alretia.grab.module.profile.reddot.FeedbackRedDotAggregator
import com.alretia.grab.module.profile.reddot.FeedbackRedDotDataSource
import com.alretia.lib_network.NetworkComponent
import com.alretia.lib_network.ServerUrl
import com.alretia.libbase.reddot.core.RedDotKeys
import com.alretia.libbase.reddot.core.RedDotState
import com.alretia.libbase.reddot.ui.RedDotView
import kotlinx.coroutines.flow.first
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
import java.util.concurrent.CopyOnWriteArrayList

/** The profile's unread-feedback dots, loaded from and reported read to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RedDotTest {

    /**
     * Supplies the fixed app, user and endpoint values that NetworkComponent.initialize takes.
     * Both token-expiry checks return false and both refreshes return false, so no token refresh
     * ever starts.
     */
    private class TestProvider : NetworkComponent.Provider {
        override val versionName = "1.1.6.300"
        override val versionCode = 1106300
        override val channel = "official"
        override val oaid = "oaid-1"
        override val env = "official"
        override val debug = false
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

    /**
     * Lifecycle owner whose state the test sets directly through `registry`. It is moved to
     * RESUMED before bindRedDotPath receives it.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    private lateinit var backend: BackendStandIn
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Feedback ids with a reply the user has not opened, as the server keeps them. */
    private val unread = CopyOnWriteArrayList(listOf("f1", "f2"))

    @Before
    fun setUp() {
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
        NetworkComponent.initialize(TestProvider())
        backend = BackendStandIn.start()
        // Set only after start, because backend.url is known only then. tearDown clears it, so
        // later tests in the same JVM do not reach a stopped backend.
        System.setProperty(ServerUrl.PROPERTY, backend.url)
        // Answers with a copy of the list taken at request time, so removals made by the POST
        // routes show up in the next GET and not in a body already sent.
        backend.route("GET", BackendStandIn.API + "api/feedback/findUnreadCount") { unread.toList() }
        // Routes exist only for the ids present at setup, f1 and f2. Each POST removes its own id
        // from `unread` and answers 1L.
        for (id in unread) {
            backend.route("POST", BackendStandIn.API + "api/feedback/clickFeedbackEvent/$id") { unread.remove(id); 1L }
        }
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerUrl.PROPERTY)
        backend.stop()
    }

    /**
     * Blocks the test thread for the first value the aggregate flow emits for `key`, which is
     * taken as that key's current state.
     */
    private fun state(key: String) = runBlocking { RedDotManager.observeAggregateFlow(key).first() }

    /**
     * Alternates draining the main looper with 20 ms sleeps, so results produced on other threads
     * can post back. After 10 s it returns silently, and the assertion that follows reports the
     * failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun unreadFeedbackShowsTheDotUntilEveryReplyIsRead() {
        val prefix = RedDotKeys.profile.feedbackUnReadPrefix
        // Registered twice, as a second Application start in the same JVM does.
        repeat(2) {
            RedDotManager.registerDataSource(RedDotKeys.profile.root, FeedbackRedDotDataSource())
            RedDotManager.registerAggregator(FeedbackRedDotAggregator())
        }
        val owner = Owner().apply { registry.currentState = Lifecycle.State.RESUMED }
        // Bound to the feedback prefix path. Nothing has loaded yet, so the view must start GONE.
        val dot = RedDotView(app).apply { bindRedDotPath(owner, prefix) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, dot.visibility)

        // The refresh fetches f1 and f2 from the GET route. The dot turns visible, and both the
        // profile root and f1's own key report DotState.
        RedDotManager.refreshModuleDataSource(owner, RedDotKeys.profile.root)
        idleUntil { dot.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, dot.visibility)
        assertEquals(RedDotState.DotState, state(RedDotKeys.profile.root))
        assertEquals(RedDotState.DotState, state(RedDotKeys.profile.feedBackUnRead("f1")))

        val f1 = RedDotKeys.profile.feedBackUnRead("f1")
        // After f1 is reported read, f1 is empty but the prefix still shows a dot, because f2 is
        // unread. A parent stays lit while any child is lit.
        assertTrue(runBlocking { RedDotManager.submitReadStatus(f1, mapOf("feedbackId" to "f1")) })
        assertEquals(RedDotState.EmptyState, state(f1))
        assertEquals(RedDotState.DotState, state(prefix))

        val f2 = RedDotKeys.profile.feedBackUnRead("f2")
        assertTrue(runBlocking { RedDotManager.submitReadStatus(f2, mapOf("feedbackId" to "f2")) })
        // With f2 read as well, no child is lit, so the view hides and the root turns EmptyState.
        idleUntil { dot.visibility == View.GONE }
        assertEquals(View.GONE, dot.visibility)
        assertEquals(RedDotState.EmptyState, state(RedDotKeys.profile.root))

        // The server agrees: a new load finds nothing unread.
        RedDotManager.refreshModuleDataSource(owner, RedDotKeys.profile.root)
        // A count of 2 in the backend's recorded paths means the second refresh reached the
        // server. The extra idle lets its result post before the dot is checked again. The empty
        // `unread` shows that both POSTs hit their routes.
        idleUntil { backend.paths().count { it.endsWith("findUnreadCount") } == 2 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, dot.visibility)
        assertTrue(unread.isEmpty())
    }
}
