package com.alretia.grabandroid.ui

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.WorkManagerTestInitHelper
import backend.BackendRule
import backend.BackendStandIn
import com.alretia.libbase.arouter.RouterThrottle
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.libcommon.bean.Coordinates
import com.alretia.grab.libcommon.bean.Itinerary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The home route: GrabApplication's route tables open MapLocationActivity, whose injector fills the extras. */
@RunWith(AndroidJUnit4::class)
class MapLocationRouteTest {
    companion object {
        @ClassRule
        @JvmField
        val stand = BackendRule()
        private val backend: BackendStandIn get() = stand.backend
    }

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun initWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // Clears the stored time of the last navigation, so a navigation from an earlier test in
        // this JVM cannot cause this test's navigation to be dropped as too soon.
        RouterThrottle.reset()
    }

    @Test
    fun routeOpensTheHomeMapWithTripCanceledAndThePickUpPoint() {
        val pickUp = Itinerary(Coordinates(1.3521, 103.8198), "Raffles Place", "poi-1", cityName = "Singapore")
        ARouter.getInstance().build("/app/mapLocationsPage")
            .withBoolean("isTripCanceled", true)
            .withParcelable("pickUpPoint", pickUp)
            .navigation(app)
        // Under Robolectric the navigation only records the start on the application's shadow. The
        // intent is read back here and then run by hand with buildActivity.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MapLocationActivity::class.java.name, intent.component?.className)

        val controller = Robolectric.buildActivity(MapLocationActivity::class.java, intent).setup()
        val home = controller.get()
        // Drains the work posted to the main looper, so whatever the activity schedules during
        // setup has run before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(home.isTripCanceled)
        assertEquals(pickUp, home.pickUpPoint)
        // The visible mine icon shows that the layout came up after the extras were injected.
        assertTrue(home.binding.ivMine.isShown)
        // Closed (its map stops its location updates) and its start forgotten, before the next
        // tests of this JVM.
        controller.pause().stop().destroy()
        SignInSteps.forgetStartedActivities(home)
    }
}
