/*
 * Runs the signed-in home screen, MapLocationActivity, against a BackendStandIn started once per
 * class. grab.server points at that backend and grab.location at a fixed Singapore point; both are
 * cleared after the class. Each test reaches its screens as a user would: sign-in, router
 * navigation and taps. Every started activity is built from its queued intent and its controller
 * recorded in opened, so close can destroy it, sign out and forget the starts. The map steps turn
 * coordinates into touch points through the map's own projection. waitUntil polls until
 * reverse-geocoded names, search results, the estimate and the service list show what the backend
 * data holds. Before each tap that navigates, RouterThrottle and
 * OnSingleClickListener.lastClickTime are reset, so timing from an earlier click does not bear on
 * it.
 */
package com.alretia.grabandroid.ui

import android.Manifest
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.WorkManagerTestInitHelper
import app.storage.MmkvStore
import backend.BackendStandIn
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.libcommon.web.GrabWebActivity
import com.alretia.grabandroid.R
import com.alretia.libbase.data.CityArea
import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.modulemap.ui.city.choice.UserChoiceCityVM
import com.alretia.modulemap.data.SearchHistoryDatabase
import com.alretia.modulemap.manager.SearchHistoryManager
import com.alretia.modulemap.ui.search.SearchPoiActivity
import com.alretia.modulemap.ui.search.result.PlaceItemHolder
import com.alretia.grab.module.trip.presentation.TripActivity
import com.alretia.grab.module.trip.presentation.adapter.GrabCarServiceAdapter
import androidx.recyclerview.widget.RecyclerView
import xml.ui.view.recycler_view.VHMAdapter
import com.alretia.modulemain.ui.MainActivity
import com.alretia.modulemap.ui.commonmap.CommonMapFragment
import com.google.gson.JsonParser
import com.alretia.grabandroid.ui.SignInSteps.signIn
import com.alretia.grabandroid.ui.SignInSteps.waitUntil
import com.alretia.libbase.arouter.RouteRegistry
import com.alretia.libbase.arouter.RouterThrottle
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.model.LatLng
import grab.user.data.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xml.ui.view.OnSingleClickListener

/**
 * After a sign-in, the home screen: the map, the user's position from the location stand-in, and
 * the pick-up point under the map centre named by the backend's reverse geocoding, and its activity
 * banner. Also the main page, the other screen that hosts the map.
 */
@RunWith(AndroidJUnit4::class)
class HomeScreenTest {
    companion object {
        /**
         * Set in startBackend before any test runs; the tests read received calls and paths from
         * it.
         */
        private lateinit var backend: BackendStandIn

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // The system properties are process-wide, so stopBackend clears them and later classes
            // in this JVM do not inherit this server or position.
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
        // Routes are registered and the throttle cleared before each test, ahead of any ARouter
        // navigation.
        RouteRegistry.registerAll()
        RouterThrottle.reset()
        // Both location permissions are granted before any screen opens, so every screen here
        // starts with location allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Every controller a test builds; close destroys them all in the order they were opened.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * The screens are closed (their map stops its location updates), the user signed out and the
     * started activities forgotten: all would stay for the next tests of this JVM.
     */
    @After
    fun close() {
        opened.forEach { it.pause().stop().destroy() }
        runBlocking { UserRepository.instance.logout() }
        opened.firstOrNull()?.let { SignInSteps.forgetStartedActivities(it.get()) }
    }

    /**
     * Runs only the main-looper tasks already due; it does not advance the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Drags the map with a finger from the screen point of target to the map centre. */
    private fun dragToCentre(home: MapLocationActivity, target: LatLng) {
        val mapView = home.commonMapFragment.mapView
        val map = home.commonMapFragment.getHuaweiMap()!!
        // from is where target sits on screen now, and to is where the camera centre sits. A
        // finger pressed at from and lifted at to moves target under the centre.
        val from = map.projection.toScreenLocation(target)
        val to = map.projection.toScreenLocation(map.cameraPosition.target)
        val t = SystemClock.uptimeMillis()
        // Four events share the down time t and come 16 ms apart: down at the start, moves at half
        // and full way, and up at the end. With from (100,400) and to (180,320), the half move
        // lands at (140,360).
        val steps = listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_MOVE to 1f, MotionEvent.ACTION_UP to 1f)
        steps.forEachIndexed { i, (action, f) ->
            val x = from.x + (to.x - from.x) * f
            val y = from.y + (to.y - from.y) * f
            // metaState 0: no modifier keys held during the drag.
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, action, x, y, 0))
        }
        idle()
    }

    /**
     * Zooms out (no lookup: not a gesture), drags the Botanic Gardens under the centre and waits
     * for the pick-up row to name them.
     */
    private fun dragTheBotanicGardensToThePickUp(home: MapLocationActivity) {
        home.commonMapFragment.getHuaweiMap()!!.moveCamera(CameraUpdateFactory.zoomTo(12f))
        idle()
        dragToCentre(home, LatLng(1.3138, 103.8159))
        val pickUp = home.findViewById<TextView>(R.id.startPointName)
        // The pick-up text must equal the name the backend's reverse geocoding gives for the
        // gardens' point; waitUntil polls until it does.
        waitUntil("the pick-up name after the drag") { pickUp.text.toString() == "新加坡植物园" }
    }

    /**
     * The user lives in Singapore (picked on the area guide earlier), stands at its centre and signs
     * in; the home screen opens with the pick-up point named.
     */
    private fun signInToHomeInSingapore(): MapLocationActivity {
        // City id 1001 is also the key the search-history lookup uses in
        // aPlacePickedOnTheSearchPageBecomesTheDropOffIsRecordedAndOpensTheRide.
        val singapore = CityArea(1001, "新加坡", 103.8198, 1.3521, "65", 1, "Singapore")
        UserChoiceCityVM.instance.sendUiIntent(
            UserChoiceCityVM.UserChoiceIntent.SwitchCity(ServiceAreaBean("SG", "新加坡", 1, null, listOf(singapore)), singapore)
        )
        // With the city chosen and countryCityPicker stored, the sign-in is expected to start
        // MapLocationActivity, which the assert below checks.
        MmkvStore.put("countryCityPicker", true)
        signIn(app)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MapLocationActivity::class.java.name, next.component?.className)
        val home = Robolectric.buildActivity(MapLocationActivity::class.java, next).also { opened += it }.setup().get()
        val pickUp = home.findViewById<TextView>(R.id.startPointName)
        // The first name comes from reverse geocoding of grab.location, the point set in
        // startBackend.
        waitUntil("the pick-up name of the user's position") { pickUp.text.toString() == "新加坡市中心" }
        return home
    }

    @Test
    fun homeShowsThePickUpPlaceNameAndANewOneAfterTheMapCentreMoves() {
        val home = signInToHomeInSingapore()
        val pickUp = home.findViewById<TextView>(R.id.startPointName)
        val card = home.findViewById<TextView>(R.id.tvLocationName)
        assertEquals("新加坡市中心", card.text.toString())

        // Let the first moves of the map (to the city, to the user) settle.
        repeat(6) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            Thread.sleep(50)
        }
        // The settling moves must leave the pick-up name unchanged before the drag is tried.
        assertEquals("新加坡市中心", pickUp.text.toString())
        dragTheBotanicGardensToThePickUp(home)
        // At least two reverse-geocoding calls: one for the user's position, one after the drag.
        assertTrue(backend.paths().count { it.contains("maps/poi/v1/reverse-geo") } >= 2)
    }

    @Test
    fun aPlacePickedOnTheSearchPageBecomesTheDropOffIsRecordedAndOpensTheRide() {
        val home = signInToHomeInSingapore()
        RouterThrottle.reset()
        OnSingleClickListener.lastClickTime = 0
        // Tapping the drop-off row starts the search page; waitUntil peeks without popping, so the
        // intent is still queued for buildActivity.
        home.findViewById<View>(R.id.endPointContainer).performClick()
        waitUntil("the search page") { shadowOf(app).peekNextStartedActivity() != null }
        val search = Robolectric.buildActivity(SearchPoiActivity::class.java, shadowOf(app).nextStartedActivity)
            .also { opened += it }.setup().get()
        // Setting the input text starts the search. The result list is read from the fragment
        // tagged searchResult.
        search.findViewById<TextView>(R.id.et_input).text = "樟宜"
        val results = search.supportFragmentManager.findFragmentByTag("searchResult")!!.requireView()
            .findViewById<RecyclerView>(R.id.rvList)
        // The lambda reads the adapter again on each poll and keeps only place rows. Exactly two
        // are expected, and the second is picked.
        val places = { (results.adapter as VHMAdapter<*>).all.filterIsInstance<PlaceItemHolder>() }
        waitUntil("the search results") { places().size == 2 }
        RouterThrottle.reset()
        OnSingleClickListener.lastClickTime = 0
        places()[1].itemView!!.performClick()

        val dropOff = home.findViewById<TextView>(R.id.endPointName)
        waitUntil("the drop-off") { dropOff.text.toString() == "樟宜机场 T3" }
        // Picking a drop-off must leave the pick-up name as it was.
        assertEquals("新加坡市中心", home.findViewById<TextView>(R.id.startPointName).text.toString())
        val records = SearchHistoryDatabase.getDatabase(app).getSearchRecordsDao()
        waitUntil("the history record") {
            // The record is looked up by city id 1001, that city's key and the picked place id;
            // waitUntil polls until the write shows up.
            runBlocking { records.findRecord("1001", SearchHistoryManager.getCityKey("1001"), "sg-003") } != null
        }
        // With both points set the home screen fetches their estimate and the ride page lists its services and prices.
        waitUntil("the ride page") { shadowOf(app).peekNextStartedActivity() != null }
        // single asserts exactly one estimate request was received; its itineraries carry the two
        // place ids in the order checked below.
        val estimate = JsonParser.parseString(backend.received.single { it.path.endsWith("api/rides/estimate") }.body)
        assertEquals(listOf("sg-008", "sg-003"), estimate.asJsonObject["itineraries"].asJsonArray.map { it.asJsonObject["place_id"].asString })
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TripActivity::class.java.name, intent.component?.className)
        val trip = Robolectric.buildActivity(TripActivity::class.java, intent).also { opened += it }.setup().get()
        // Category header rows are filtered out, leaving only the service rows.
        val rows = { (trip.binding.vehicleList.adapter as GrabCarServiceAdapter).currentList.filterNot { it.isCategory } }
        waitUntil("the services") { rows().isNotEmpty() }
        assertEquals(listOf("GrabCar", "GrabCar Plus", "GrabCar Premium", "GrabCar 6"), rows().map { it.name })
        // Every service must have a positive price, and the estimated price text must contain the
        // first row's local amount.
        assertTrue(rows().all { it.price!!.amount!! > java.math.BigDecimal.ZERO })
        assertTrue(trip.binding.estimatedPrice.text.contains(rows()[0].price!!.amount_local.toString()))

        // Back on the home screen the map centre names the pick-up again.
        dragTheBotanicGardensToThePickUp(home)
    }

    @Test
    fun theMainPageOpensFromItsRouteWithTheMap() {
        ARouter.getInstance().build("/main/mainPage").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).also { opened += it }.setup().get()
        idle()
        // The map fragment is looked up in map_container; the test checks that its map view is
        // shown and that a map object exists.
        val map = main.supportFragmentManager.findFragmentById(R.id.map_container) as CommonMapFragment
        assertTrue(map.mapView.isShown)
        assertTrue(map.getHuaweiMap() != null)
    }

    @Test
    fun theTopBannerShowsTheActivitiesOfTheCountryAndATapOpensItsPage() {
        ARouter.getInstance().build("/app/mapLocationsPage").navigation(app)
        // No sign-in here: the route opens the screen directly.
        val home = Robolectric.buildActivity(MapLocationActivity::class.java, shadowOf(app).nextStartedActivity)
            .also { opened += it }.setup().get()
        // What BannerCountryCollector hands on when the user's GPS city is in Singapore.
        home.verticalBannerFragment.updateCountryCode("SG")
        val titles = home.binding.flVerticalBanner.findViewById<ViewGroup>(R.id.banner)
        // The banner lists two activities for SG; the first one's text is checked, then tapped.
        waitUntil("the banner's activities") { titles.childCount == 2 }
        val first = titles.getChildAt(0).findViewById<TextView>(R.id.tvContent)
        assertEquals("新用户首单立减 5 新元", first.text.toString())
        assertEquals(View.VISIBLE, home.binding.flVerticalBanner.visibility)

        RouterThrottle.reset()
        OnSingleClickListener.lastClickTime = 0
        // The tap must start GrabWebActivity with the activity's page address in the webUrl extra.
        first.performClick()
        waitUntil("the activity page") { shadowOf(app).peekNextStartedActivity() != null }
        val page = shadowOf(app).nextStartedActivity
        assertEquals(GrabWebActivity::class.java.name, page.component?.className)
        assertEquals("https://static.example/activity/sg-first-ride.html", page.getStringExtra("webUrl"))
    }
}
