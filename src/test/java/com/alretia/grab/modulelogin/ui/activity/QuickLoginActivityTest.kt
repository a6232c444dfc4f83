package com.alretia.grab.modulelogin.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.WorkManagerTestInitHelper
import backend.BackendRule
import backend.BackendStandIn
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.modulelogin.R
import com.alretia.libbase.arouter.RouteRegistry
import com.alretia.libbase.arouter.RouterThrottle
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import grab.user.UserManager
import grab.user.data.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.waitUntil
import xml.ui.view.OnSingleClickListener

/**
 * The login screen a new user reaches from the splash: the route opens it, and the auth button signs
 * in through the HMS stand-in and the backend stand-in, stores the user and routes on.
 */
@RunWith(AndroidJUnit4::class)
class QuickLoginActivityTest {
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
        // A sign-in of another test in this JVM stays in the repository's memory; with it, the
        // account check on the app's return to the foreground would sign out and reopen this page.
        runBlocking { UserRepository.instance.logout() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()


    private fun openLoginPage(): QuickLoginActivity {
        ARouter.getInstance().build("/login/loginPage").navigation(app)
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(QuickLoginActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(QuickLoginActivity::class.java, intent).setup().get().also {
            idle()
            // Robolectric also queues every start (this page's too, and those of earlier tests of
            // this JVM) as started for a result; only the page's own starts count from here on.
            while (shadowOf(it).nextStartedActivityForResult != null) Unit
        }
    }

    private fun tapAuth(page: QuickLoginActivity) {
        OnSingleClickListener.lastClickTime = 0
        page.binding.tvAccountAuth.performClick()
        idle()
    }

    @Test
    fun theRouteOpensTheLoginPage() {
        val page = openLoginPage()
        val b = page.binding
        assertEquals(page.getString(R.string.login_auth), b.tvAccountAuth.text.toString())
        assertTrue(b.tvPrivacy.text.toString().endsWith(page.getString(R.string.login_privacy)))
        assertTrue(b.tvTips.text.toString().contains(page.getString(R.string.login_privacy_step2)))
        assertFalse(b.cbAgree.isChecked)
        assertFalse(b.tvAccountAuth.isSelected)
    }

    @Test
    fun signInStoresTheUserWithItsToken() {
        val page = openLoginPage()

        // The first tap without the agreement only hints, the second ticks it.
        tapAuth(page)
        assertEquals("再次点击可勾选协议", ShadowToast.getTextOfLatestToast())
        tapAuth(page)
        assertTrue(page.binding.cbAgree.isChecked)
        assertTrue(page.binding.tvAccountAuth.isSelected)

        val before = backend.accessTokens.keys.toSet()
        tapAuth(page)
        waitUntil("the login to finish") { page.isFinishing }
        assertTrue(UserManager.hasLogin())
        // The stored user carries the token this login was issued, for the calls that follow.
        val user = UserManager.userInfo
        assertNotNull(user)
        assertEquals(backend.accessTokens.keys - before, setOf(user!!.accessToken))
        assertEquals(backend.accessTokens[user.accessToken], user.hwOpenId)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anExpiredAuthorizationSignsInThroughTheHmsPage() {
        // Revoking the authorization makes the silent sign-in ask for the interactive page.
        AccountAuthManager.getService(app, AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).cancelAuthorization()
        val page = openLoginPage()
        page.binding.cbAgree.performClick()
        idle()
        val before = backend.accessTokens.keys.toSet()
        tapAuth(page)

        var signIn: Intent? = null
        waitUntil("the HMS sign-in page") { shadowOf(page).nextStartedActivityForResult?.intent?.also { signIn = it } != null }
        assertEquals("com.huawei.hwid", signIn!!.`package`)
        // The page answers with its result data, as HMS Core does after the user signs in.
        shadowOf(page).receiveResult(signIn, Activity.RESULT_OK, Intent().putExtras(signIn!!))
        waitUntil("the login to finish") { page.isFinishing }
        assertTrue(UserManager.hasLogin())
        assertEquals(backend.accessTokens.keys - before, setOf(UserManager.userInfo?.accessToken))
    }
}
