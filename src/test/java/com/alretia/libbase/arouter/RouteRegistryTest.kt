package com.alretia.libbase.arouter

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.service.AutowiredService
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The generated route tables, registered the way the start does it (RouteRegistry after
 * ARouter.init), serve paths, providers and @Autowired injection. App classes are named by string,
 * so this class compiles whatever part of the app is in the build.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteRegistryTest {

    @Before
    fun register() {
        // Each test brings a new Application; ARouter keeps its first init, as in the app's
        // second start in one JVM.
        ARouter.init(ApplicationProvider.getApplicationContext<Application>())
        RouteRegistry.registerAll()
    }

    @Test
    fun pathResolvesToItsActivity() {
        val postcard = ARouter.getInstance().build("/login/loginPage")
        LogisticsCenter.completion(postcard)
        assertEquals(RouteType.ACTIVITY, postcard.type)
        assertEquals("com.alretia.grab.modulelogin.ui.activity.QuickLoginActivity", postcard.destination.name)
    }

    @Test
    fun providerRouteGivesItsService() {
        val byType = ARouter.getInstance().navigation(AutowiredService::class.java)
        assertNotNull(byType)
        assertSame(byType, ARouter.getInstance().build("/arouter/service/autowired").navigation())
        // The app's provider table names the order group, which its Root table now declares.
        val order = LogisticsCenter.buildProvider("com.alretia.libbase.arouter.IOrderService")
        assertEquals("/order/getReceipts", order.path)
        assertEquals("order", order.group)
    }

    @Test
    fun registeringTwiceIsHarmless() {
        val service = ARouter.getInstance().navigation(AutowiredService::class.java)
        val first = ARouter.getInstance().build("/login/loginPage").also { LogisticsCenter.completion(it) }
        RouteRegistry.registerAll()
        assertSame(service, ARouter.getInstance().navigation(AutowiredService::class.java))
        val again = ARouter.getInstance().build("/login/loginPage").also { LogisticsCenter.completion(it) }
        assertSame(first.destination, again.destination)
    }

    @Test
    fun injectorFillsAutowiredFieldsFromExtras() {
        val activityClass = Class.forName("com.alretia.grab.libcommon.web.GrabPrivacyWebActivity")
            .asSubclass(Activity::class.java)
        val intent = Intent(ApplicationProvider.getApplicationContext(), activityClass)
            .putExtra("webUrl", "https://static.example/prod/privacy.html")
            .putExtra("webTitle", "Privacy")
        val activity = Robolectric.buildActivity(activityClass, intent).get()
        ARouter.getInstance().inject(activity)
        assertEquals("https://static.example/prod/privacy.html", activityClass.getField("webUrl").get(activity))
        assertEquals("Privacy", activityClass.getField("webTitle").get(activity))
    }
}
