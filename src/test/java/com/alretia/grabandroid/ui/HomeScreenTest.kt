package com.alretia.grabandroid.ui

import android.Manifest
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.WorkManagerTestInitHelper
import app.storage.MmkvStore
import backend.BackendStandIn
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.modulelogin.ui.activity.QuickLoginActivity
import com.alretia.grabandroid.R
import com.alretia.libbase.arouter.RouteRegistry
import com.alretia.libbase.arouter.RouterThrottle
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.model.LatLng
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import xml.ui.view.OnSingleClickListener

/**
 * After a sign-in, the home screen: the map, the user's position from the location stand-in, and
 * the pick-up point under the map centre named by the backend's reverse geocoding.
 */
@RunWith(AndroidJUnit4::class)
class HomeScreenTest {
    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendStandIn.start()
            System.setProperty("grab.server", backend.url)
            // Singapore City Centre in stubs/backend/places.json.
            System.setProperty("grab.location", "1.3521,103.8198")
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend.stop()
            System.clearProperty("grab.server")
            System.clearProperty("grab.location")
        }
    }

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        RouteRegistry.registerAll()
        RouterThrottle.reset()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Signs in on the login page as a new user would: tick the agreement, tap the auth button. */
    private fun signIn() {
        ARouter.getInstance().build("/login/loginPage").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(QuickLoginActivity::class.java, intent).setup().get()
        idle()
        page.binding.cbAgree.performClick()
        OnSingleClickListener.lastClickTime = 0
        page.binding.tvAccountAuth.performClick()
        waitUntil("the sign-in") { page.isFinishing }
    }

    /** Drags the map with a finger from the screen point of target to the map centre. */
    private fun dragToCentre(home: MapLocationActivity, target: LatLng) {
        val mapView = home.commonMapFragment.mapView
        val map = home.commonMapFragment.getHuaweiMap()!!
        val from = map.projection.toScreenLocation(target)
        val to = map.projection.toScreenLocation(map.cameraPosition.target)
        val t = SystemClock.uptimeMillis()
        val steps = listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_MOVE to 1f, MotionEvent.ACTION_UP to 1f)
        steps.forEachIndexed { i, (action, f) ->
            val x = from.x + (to.x - from.x) * f
            val y = from.y + (to.y - from.y) * f
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, action, x, y, 0))
        }
        idle()
    }

    @Test
    fun homeShowsThePickUpPlaceNameAndANewOneAfterTheMapCentreMoves() {
        MmkvStore.put("countryCityPicker", true)
        signIn()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MapLocationActivity::class.java.name, next.component?.className)
        val home = Robolectric.buildActivity(MapLocationActivity::class.java, next).setup().get()

        val pickUp = home.findViewById<TextView>(R.id.startPointName)
        waitUntil("the pick-up name of the user's position") { pickUp.text.toString() == "新加坡市中心" }
        val card = home.findViewById<TextView>(R.id.tvLocationName)
        assertEquals("新加坡市中心", card.text.toString())

        // Zoom out (no lookup: not a gesture), then drag the Botanic Gardens under the centre.
        home.commonMapFragment.getHuaweiMap()!!.moveCamera(CameraUpdateFactory.zoomTo(12f))
        idle()
        dragToCentre(home, LatLng(1.3138, 103.8159))
        waitUntil("the pick-up name after the drag") { pickUp.text.toString() == "新加坡植物园" }
        assertTrue(backend.paths().count { it.contains("maps/poi/v1/reverse-geo") } >= 2)
    }
}
