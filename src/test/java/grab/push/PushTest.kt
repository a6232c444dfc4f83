package grab.push

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.WorkManagerTestInitHelper
import backend.BackendRule
import backend.BackendStandIn
import com.alretia.grab.libcommon.hw.push.HwPushHmsMessageService
import com.alretia.grab.modulelogin.ui.activity.QuickLoginActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.hw.oaid.OaidComponent
import com.alretia.libbase.arouter.RouteRegistry
import com.alretia.libbase.arouter.RouterThrottle
import com.huawei.hms.push.RemoteMessage
import com.tencent.mmkv.MMKV
import grab.push.data.DefaultPushPermissionStrategy
import grab.user.UserManager
import grab.user.data.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import push.HwPushManager
import testing.waitUntil
import xml.ui.view.OnSingleClickListener

/**
 * Push: the start turns HMS push on, the stand-in's push service hands the app a token, and
 * PushManager reports it to the backend stand-in for the signed-in user; the switch and the
 * permission notice's "don't remind me".
 */
@RunWith(AndroidJUnit4::class)
class PushTest {
    companion object {
        @ClassRule
        @JvmField
        val stand = BackendRule()
        private val backend: BackendStandIn get() = stand.backend
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        RouteRegistry.registerAll()
        RouterThrottle.reset()
        runBlocking { UserRepository.instance.logout() }
    }

    /** The sign-in stays in the repository's memory for the next test in this JVM. */
    @After
    fun signOut() {
        runBlocking { UserRepository.instance.logout() }
    }


    private fun tap(view: View) {
        OnSingleClickListener.lastClickTime = 0
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theStartsTokenReachesTheBackendForTheUserWhoSignsIn() {
        // What the splash's Agree starts: the OAID fetch and HMS push, whose service hands over the token.
        MMKV.defaultMMKV().encode("agree_start_protocol", true)
        OaidComponent.fetchOaid(app)
        HwPushManager.init()
        waitUntil("the push token") { HwPushManager.token.value != null }
        val token = HwPushManager.token.value

        ARouter.getInstance().build("/login/loginPage").navigation(app)
        val intent: Intent = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(QuickLoginActivity::class.java, intent).setup().get()
        tap(page.binding.cbAgree)
        tap(page.binding.tvAccountAuth)
        waitUntil("the login") { page.isFinishing }
        val userId = UserManager.userInfo!!.userId.toString()

        waitUntil("the report of user $userId") { backend.engagement.pushTokens[userId] != null }
        val report = backend.engagement.pushTokens[userId]!!
        assertEquals(token, report.get("token").asString)
        // Notifications are not allowed on a fresh device, so the report says so.
        assertFalse(report.get("ifAgreementNotice").asBoolean)
    }

    @Test
    fun theSwitchTurnsPushOffAndOnAndKeepsIt() {
        HwPushManager.init()
        val before = HwPushManager.isOpenPush
        assertTrue(runBlocking { HwPushManager.switchPush() })
        assertEquals(!before, HwPushManager.isOpenPush)
        assertEquals(!before, MMKV.defaultMMKV().decodeBool("push_enable", true))
        assertTrue(runBlocking { HwPushManager.switchPush() })
        assertEquals(before, HwPushManager.isOpenPush)
    }

    @Test
    fun thePermissionNoticeStopsAfterDontRemindMe() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val strategy = DefaultPushPermissionStrategy()
        val dialog = PushManager.service.checkAndShowPushPermissionTips(host.supportFragmentManager, strategy)
        assertNotNull("no permission yet, so the notice shows", dialog)
        shadowOf(Looper.getMainLooper()).idle()
        // The order page asks again on each refresh: the notice on screen is reused, not stacked.
        assertSame(dialog, PushManager.service.checkAndShowPushPermissionTips(host.supportFragmentManager, strategy))
        val view = dialog!!.requireView()
        tap(view.findViewById(R.id.tvNotReminder))
        tap(view.findViewById(R.id.btnCancel))
        assertNull(PushManager.service.checkAndShowPushPermissionTips(host.supportFragmentManager, strategy))
    }

    @Test
    fun aDeliveredMessagePostsANotification() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // What HMS does with a message for the app: it hands it to the app's message service.
        val service = Robolectric.setupService(HwPushHmsMessageService::class.java)
        service.onMessageReceived(RemoteMessage(RemoteMessage.Notification("司机已到达", "请到上车点上车")))
        val manager = app.getSystemService(NotificationManager::class.java)
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("司机已到达", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("请到上车点上车", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertNotNull(manager.getNotificationChannel(posted.channelId))
    }
}
