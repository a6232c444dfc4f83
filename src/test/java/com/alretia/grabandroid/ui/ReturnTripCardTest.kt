package com.alretia.grabandroid.ui

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.WorkManagerTestInitHelper
import app.storage.MmkvStore
import backend.BackendStandIn
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.module.trip.presentation.TripActivity
import com.alretia.grab.module.trip.presentation.TripSource
import com.alretia.grabandroid.R
import com.alretia.grabandroid.ui.SignInSteps.signIn
import com.alretia.grabandroid.ui.SignInSteps.waitUntil
import com.alretia.libbase.arouter.RouteRegistry
import com.alretia.libbase.arouter.RouterThrottle
import com.alretia.libbase.data.CityArea
import com.alretia.libbase.data.ServiceAreaBean
import com.alretia.modulemap.ui.city.choice.UserChoiceCityVM
import grab.user.UserManager
import grab.user.data.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xml.ui.view.OnSingleClickListener

/**
 * The home screen's return-trip card: after today's ride to the airport, the user stands there and
 * the card offers the way back to where that ride began.
 */
@RunWith(AndroidJUnit4::class)
class ReturnTripCardTest {
    private lateinit var backend: BackendStandIn
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Stays null until homeAfterRideTo opens the screen; tearDown closes the activity only when it
     * is set.
     */
    private var home: ActivityController<MapLocationActivity>? = null

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
        System.setProperty("grab.server", backend.url)
        // Changi Airport Terminal 3 in stubs/backend/places.json.
        System.setProperty("grab.location", "1.3557,103.9862")
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        RouteRegistry.registerAll()
        RouterThrottle.reset()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun tearDown() {
        // The activity is closed first, and its recorded starts are then cleared, so later tests
        // in this JVM do not pick up intents started here.
        home?.let { it.pause().stop().destroy(); SignInSteps.forgetStartedActivities(it.get()) }
        runBlocking { UserRepository.instance.logout() }
        // The click guard keeps its last time statically. Zeroing it stops the next test's first
        // tap from being taken as a repeat.
        OnSingleClickListener.lastClickTime = 0
        backend.stop()
        System.clearProperty("grab.server")
        System.clearProperty("grab.location")
    }

    private fun stop(name: String, poiId: String, lat: Double, lng: Double) =
        mapOf("name" to name, "place_id" to poiId, "regionCode" to "SG", "coordinates" to mapOf("latitude" to lat, "longitude" to lng))

    /** Signs in, keeps this morning's completed ride from Marina Bay Sands to dropOff and opens the home screen: its card. */
    private fun homeAfterRideTo(dropOff: Map<String, Any>): View {
        val singapore = CityArea(1001, "新加坡", 103.8198, 1.3521, "65", 1, "Singapore")
        UserChoiceCityVM.instance.sendUiIntent(
            UserChoiceCityVM.UserChoiceIntent.SwitchCity(ServiceAreaBean("SG", "新加坡", 1, null, listOf(singapore)), singapore)
        )
        MmkvStore.put("countryCityPicker", true)
        signIn(app)
        // The order is filed under the signed-in user's access token, which exists only after
        // signIn. Its itinerary runs from the first stop to dropOff.
        backend.orders.add(UserManager.userInfo!!.accessToken, mapOf("orderStatus" to 7, "regionCode" to "SG", "itinerary" to listOf(
            stop("滨海湾金沙", "sg-001", 1.2834, 103.8607), dropOff)))
        // signIn waits until the page after the login has been started. That queued intent is
        // taken here to build the home activity.
        home = Robolectric.buildActivity(MapLocationActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        return home!!.get().findViewById(R.id.layoutTripReturn)
    }

    @Test
    fun theCardBooksTheWayBackToTodaysPickUp() {
        // The drop-off uses the same coordinates as the location set in setUp, so the user stands
        // where the ride ended.
        val card = homeAfterRideTo(stop("樟宜机场 T3", "sg-003", 1.3557, 103.9862))
        waitUntil("the return-trip card") { card.visibility == View.VISIBLE }
        assertEquals("滨海湾金沙", card.findViewById<TextView>(R.id.tvName).text.toString())

        // Zeroed right before the tap, so the click guard cannot swallow it as coming too soon
        // after the sign-in tap.
        OnSingleClickListener.lastClickTime = 0
        card.findViewById<View>(R.id.btn).performClick()
        var trip: Intent? = null
        waitUntil("the ride screen") {
            // Other starts may be queued ahead of the ride screen. Each turn of the wait pops one
            // intent and keeps it only if it targets TripActivity.
            trip = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == TripActivity::class.java.name }
            trip != null
        }
        val extras = trip!!.extras!!
        // The way back swaps the ride's ends: the old drop-off becomes the pick-up, and the old
        // pick-up becomes the destination.
        assertEquals("sg-003", extras.getParcelable<Itinerary>("pickUpPoint")!!.place_id)
        assertEquals("sg-001", extras.getParcelable<Itinerary>("getOffPoint")!!.place_id)
        assertTrue(extras.getBoolean("reCallCar"))
        assertEquals(TripSource.mainPageReturnTrip.id, extras.get("source"))
        assertTrue(backend.received.any { it.path.endsWith("api/rides/estimate") })
    }

    @Test
    fun noCardAfterARideToAnOrdinaryPlace() {
        // Chinatown's business type ("poi") is none the check counts, so the card stays hidden.
        val card = homeAfterRideTo(stop("牛车水", "sg-005", 1.2836, 103.8443))
        // Waiting for the place-detail request makes sure the drop-off's details were fetched
        // before the card's visibility is judged.
        waitUntil("the drop-off's place detail") { backend.received.any { it.path.endsWith("maps/place/v1/detail") } }
        // Gives posted follow-up work about a second of looper time to show the card, so GONE is
        // asserted only after the card had its chance.
        repeat(5) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)) }
        assertEquals(View.GONE, card.visibility)
    }
}
