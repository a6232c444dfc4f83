/*
 * Runs under Robolectric with a plain Application, and setUp initializes the OS component, log
 * paths and MMKV before each test, so every test finds storage and that component ready. The tests
 * drive the start's singletons (UserManager, UserRepository, DeepLink, JSInteraction) directly,
 * and those that depend on login or link state set or clear it themselves. The user helper builds
 * one fixed user that differs only in its token. idleUntil lets main-looper posts and IO work
 * settle before an assertion is made.
 */
package app.bridge

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.logging.LoggerPaths
import app.web.js.GrabWebJsInterface
import com.alretia.hw.oaid.OaidComponent
import com.quatenex.update.VersionUpdateComponent
import grab.push.PushManager
import com.alretia.grab.libcommon.web.js.interaction.JSInteraction
import com.alretia.grabandroid.js.reqeust.handler.RequestHandlerFactory
import com.alretia.hw.auth.HwAuthAccount
import com.alretia.libbase.util.ActivityTracker
import com.alretia.pay.data.hw.PayError
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import component.biz.BizCode
import component.deeplink.DeepLink
import component.deeplink.DeepLinkModule
import component.deeplink.DeeplinkDispatchStrategy
import component.deeplink.ui.DeepLinkActivity
import grab.user.UserManager
import grab.user.data.model.UserInfo
import grab.user.data.repository.UserRepository
import grab.user.data.repository.UserRepositoryImpl
import app.storage.MmkvStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import os.android.OsAndroidComponent
import os.android.network.api.ApiErrorCode
import pay.init.PayInitializer

/**
 * The rules the start's components rest on: registries that survive a second Application in the
 * same process, the user session in storage and its events, deep-link parsing and dispatch, and the
 * JS bridge's token request. A plain Application keeps GrabApplication's other steps out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartComponentsTest {

    private lateinit var app: Application

    /**
     * Every field but the token is fixed, so two calls with the same token build equal users,
     * which the storage test relies on when it compares a copy read back from storage.
     */
    private fun user(token: String) = UserInfo(
        accessToken = token, autoTravel = false, closeReason = "", contactMobile = "", createDate = "",
        emergencyContactMobileCode = "", headPictureurl = "", hwOpenId = "open-1", mobile = "13800000000",
        nikeName = "Ann", phoneNumberCode = "86", registerDate = "", status = 1, updateDate = "", userId = 42,
    )

    /** Runs the main looper until [done] holds; IO work in between hands back to it. */
    private fun idleUntil(done: () -> Boolean) {
        // Up to 200 rounds with a 10 ms sleep, so about two seconds of waiting before the test
        // fails.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The sleep gives work on other threads time to post back to the main looper before
            // the next idle.
            Thread.sleep(10)
        }
        throw AssertionError("condition not reached")
    }

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        OsAndroidComponent.initialize(app, AndroidComponentProvider())
        LoggerPaths.init(app)
        MMKV.initialize(app)
    }

    @Test
    fun secondStartInOneProcessRegistersCodesAgainWithoutThrowing() {
        // setUp already ran the first initialize, as every earlier test's Application did; these
        // are the start's own steps in its order, twice.
        repeat(2) {
            // The test passes only if none of these steps throws when it is repeated in the same
            // process.
            OsAndroidComponent.initialize(app, AndroidComponentProvider())
            UserManager(app)
            OaidComponent.initialize(app, OaidProvider())
            PayInitializer.initialize()
            PushManager.initialize()
            VersionUpdateComponent.initialize(VersionUpdateProvider())
            JSInteraction.registerJSRequestHandler(RequestHandlerFactory())
            JSInteraction.registerJSInteractionFactory { GrabWebJsInterface() }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // assertSame demands the very objects, so after the repeated registrations these codes
        // must still resolve to the expected instances.
        assertSame(PayError.cancelPay, BizCode.findBizCode(60000))
        assertSame(ApiErrorCode.timeoutError, BizCode.findBizCode(-10006))
        assertSame(app, OsAndroidComponent.application)
    }

    @Test
    fun storedUserAndAccountSurviveANewRepository() = runBlocking {
        // The values are written through one instance and read through another, so they must come
        // from MMKV, not from memory.
        UserRepositoryImpl().apply {
            storeUserInfo(user("tok-1"))
            storeAuthInfo(HwAuthAccount("open-1", "code-1", "union-1"))
        }
        val again = UserRepositoryImpl()
        assertEquals(user("tok-1"), again.localUserInfo)
        assertEquals("union-1", again.localAuthInfo?.unionId)
        assertTrue(again.hasLogin())

        // Logging out must clear the stored state, since a fresh repository then reports no login.
        again.logout()
        assertFalse(UserRepositoryImpl().hasLogin())

        // An install from before the auth record existed keeps its account in three single keys.
        MmkvStore.mv.encode("open_id", "open-old")
        MmkvStore.mv.encode("open_code", "code-old")
        MmkvStore.mv.encode("union_id", "union-old")
        // initFromLocal builds the auth record from the three single keys; a later repository that
        // never calls initFromLocal sees it too, so the migration stored the record.
        val migrated = UserRepositoryImpl().apply { initFromLocal() }
        assertEquals(HwAuthAccount("open-old", "code-old", "union-old"), migrated.localAuthInfo)
        assertEquals(HwAuthAccount("open-old", "code-old", "union-old"), UserRepositoryImpl().localAuthInfo)
    }

    @Test
    fun loginAndLogoutReachEventCollectors() {
        // Starts logged out, whatever an earlier test left in storage.
        runBlocking { UserRepository.instance.logout() }
        UserManager(app)
        val events = mutableListOf<UserManager.UserEvent>()
        // The Unconfined collector runs each emission on the emitting thread without dispatching
        // it.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { UserManager.event.collect { events += it } }

        UserManager.loginSuccess()
        // Waits for the event instead of assuming it arrives before loginSuccess returns.
        idleUntil { events.size == 1 }
        runBlocking {
            UserRepository.instance.storeUserInfo(user("tok-2"))
            UserRepository.instance.storeAuthInfo(HwAuthAccount("open-2", "code-2", "union-2"))
        }
        assertTrue(UserManager.hasLogin())
        UserManager.logout()
        idleUntil { events.size == 2 }
        // Cancelled so the collector does not keep listening after this test.
        collector.cancel()

        assertEquals(listOf(UserManager.UserEvent.LoginSuccess, UserManager.UserEvent.LoginOut), events)
        assertFalse(UserManager.hasLogin())
        assertNull(UserManager.userInfo)
    }

    /**
     * A bare activity given to the deep-link module as the splash class, so the test can create
     * and destroy it.
     */
    class FakeSplash : Activity()

    @Test
    fun deepLinkIsParsedAndDispatchedOnceTheSplashCloses() {
        /**
         * The tracker is started before the link activity so that it can tell no other activity is
         * open.
         */
        ActivityTracker.init(app)
        val seen = mutableListOf<String?>()
        DeepLinkModule.initialize(
            DeepLinkModule.Provider(DeepLinkModule.ImportService(FakeSplash::class.java, object : DeeplinkDispatchStrategy {
                override fun onDispatchDeeplink(activity: Activity, deepLink: DeepLink) {
                    seen += listOf(activity.javaClass.simpleName, deepLink.payload, deepLink.source, deepLink.noticeId)
                }
            }))
        )
        /**
         * The payload decodes %2F and %3D to '/' and '='. The query decoder returns '+' as a
         * space, and the payload handling restores it.
         */
        val uri = Uri.parse("grab://open?payload=AbC+dE%2Ff%3D%3D&channel=push&noticeId=77")
        val link = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).create()

        // No other activity is open, so the link goes through the splash page first.
        assertTrue(link.get().isFinishing)
        val next = shadowOf(link.get()).nextStartedActivity
        assertEquals(FakeSplash::class.java.name, next.component?.className)
        // The query decoder turns '+' into a space; the payload gets its Base64 '+' back.
        assertEquals("AbC+dE/f==", DeepLink.payload)
        assertEquals("push", DeepLink.channel)
        assertEquals("DeepLink:push", DeepLink.source)
        assertTrue(seen.isEmpty())

        /**
         * Creating and destroying the splash is what releases the held link to the strategy, which
         * receives the splash as its activity.
         */
        Robolectric.buildActivity(FakeSplash::class.java).create().destroy()
        assertEquals(listOf("FakeSplash", "AbC+dE/f==", "DeepLink:push", "77"), seen)
        /**
         * DeepLink keeps the link in static state, and clearing it leaves nothing for later tests.
         */
        DeepLink.clear()
        assertFalse(DeepLink.hasDeepLink)
    }

    @Test
    fun tokenRequestFromThePageIsAnsweredWithTheStoredToken() {
        runBlocking { UserRepository.instance.storeUserInfo(user("tok-js")) }
        JSInteraction.registerJSRequestHandler(RequestHandlerFactory())
        val page = WebView(app)
        // The Unconfined scope starts the handler's coroutine in place, and reply() reads the
        // answer right after requestApp returns.
        val bridge = object : JSInteraction {
            override var webView: WebView? = page
            override var scope: CoroutineScope? = CoroutineScope(Dispatchers.Unconfined)
        }

        // Parses the JSON argument of the last javascript:appResponse(...) URL the WebView loaded;
        // the URL is also the assertion message, so a failure shows it.
        fun reply(): com.google.gson.JsonObject {
            val url = shadowOf(page).lastLoadedUrl
            assertTrue(url, url.startsWith("javascript:appResponse("))
            return JsonParser.parseString(url.removePrefix("javascript:appResponse(").removeSuffix(")")).asJsonObject
        }

        bridge.requestApp("""{"type":"token","id":"r1"}""")
        reply().let {
            assertEquals("token", it["type"].asString)
            assertEquals("r1", it["id"].asString)
            assertEquals("tok-js", it["data"].asString)
            assertEquals(1, it["state"].asInt)
        }

        // An unknown type still echoes the request id but answers with state -1.
        bridge.requestApp("""{"type":"unknownType","id":"r2"}""")
        reply().let {
            assertEquals("r2", it["id"].asString)
            assertEquals(-1, it["state"].asInt)
        }
    }
}
