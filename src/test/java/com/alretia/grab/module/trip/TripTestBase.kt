package com.alretia.grab.module.trip

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import backend.BackendRule
import backend.BackendStandIn
import backend.Orders
import com.alretia.grab.libcommon.bean.Coordinates
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.module.trip.data.model.CreateOrderRideRequest
import com.alretia.grab.module.trip.data.order.TripOrderRepository
import com.alretia.libbase.arouter.RouteRegistry
import estimation.EstimationRequest
import com.alretia.libbase.arouter.RouterThrottle
import com.alretia.hw.auth.HwAuthAccount
import grab.user.data.model.UserInfo
import grab.user.data.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.ClassRule
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import xml.ui.view.OnSingleClickListener

/**
 * What the trip tests share: the backend stand-in, a signed-in user whose access token owns the
 * orders the tests put into the stand-in, and main-looper helpers.
 */
abstract class TripTestBase {
    companion object {
        const val TOKEN = "biz-trip-test"
        @ClassRule
        @JvmField
        val stand = BackendRule()
        val backend: BackendStandIn get() = stand.backend
    }

    val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun signIn() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        RouteRegistry.registerAll()
        RouterThrottle.reset()
        backend.orders.byCode.clear() // each test starts with no orders
        runBlocking {
            UserRepository.instance.storeUserInfo(UserInfo(
                accessToken = TOKEN, autoTravel = false, closeReason = "", contactMobile = "", createDate = "",
                emergencyContactMobileCode = "", headPictureurl = "", hwOpenId = "open-trip", mobile = "81234567",
                nikeName = "Ann", phoneNumberCode = "65", registerDate = "", status = 1, updateDate = "", userId = 7,
            ))
            UserRepository.instance.storeAuthInfo(HwAuthAccount("open-trip", "code-trip", "union-trip"))
        }
    }

    /** Clicks here must not hold back the next test's first click (OnSingleClickListener's shared 500 ms). */
    @After
    fun releaseClickThrottle() {
        OnSingleClickListener.lastClickTime = 0
    }

    /** An order of the signed-in user from Raffles Place to Marina Bay, paid secondsAgo ago (null: unpaid). */
    fun order(secondsAgo: Long?, owner: String = TOKEN): Orders.Order = backend.orders.add(owner, buildMap {
        put("itinerary", listOf(stop(1.2840, 103.8510, "Raffles Place"), stop(1.2834, 103.8607, "Marina Bay Sands")))
        put("orderStatus", if (secondsAgo == null) 0 else 1)
        put("depositAmount", "25.00")
        put("currencyCode", "SGD")
        if (secondsAgo != null) put("dispatchedAt", System.currentTimeMillis() - secondsAgo * 1000)
    })

    /**
     * An order the app makes as the ride page does (the estimate, then createOrder: the stand-in's
     * RideDesk), from Chinatown to Marina Bay Sands, its payment reported secondsAgo ago.
     */
    fun booked(secondsAgo: Long): Orders.Order = runBlocking {
        val stops = mutableListOf(Itinerary(Coordinates(1.2836, 103.8443), "牛车水", "sg-005", "Singapore", "SG", business_type = "poi"),
            Itinerary(Coordinates(1.2834, 103.8607), "滨海湾金沙", "sg-001", "Singapore", "SG", business_type = "poi"))
        val repo = TripOrderRepository()
        val estimate = repo.getEstimation(EstimationRequest(itineraries = stops)).data!!
        val car = estimate.estimations.first()
        val made = repo.createOrder(CreateOrderRideRequest(estimate, car.fare.id, stops, null, car.service.id!!)).data!!
        backend.orders.byCode.getValue(made.businessOrderId).apply { fields["orderStatus"] = 1; paid(secondsAgo) }
    }

    /** Moves the order's simulated driver as if secondsAgo had passed since it was paid. */
    fun Orders.Order.paid(secondsAgo: Long) {
        fields["dispatchedAt"] = System.currentTimeMillis() - secondsAgo * 1000
    }

    private fun stop(lat: Double, lng: Double, name: String) =
        mapOf("coordinates" to mapOf("latitude" to lat, "longitude" to lng), "name" to name, "place_id" to name)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper's clock run on, e.g. to the next poll. */
    fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

}
