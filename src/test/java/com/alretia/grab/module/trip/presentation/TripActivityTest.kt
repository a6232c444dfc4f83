package com.alretia.grab.module.trip.presentation

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.WorkManagerTestInitHelper
import backend.BackendStandIn
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.libcommon.bean.Coordinates
import com.alretia.grab.libcommon.bean.GrabCarServices
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.module.trip.presentation.activity.TripOrderDetailActivity
import com.alretia.grab.module.trip.presentation.adapter.GrabCarServiceAdapter
import com.alretia.grab.module.trip.presentation.dialog.PriceDetailDialog
import com.alretia.hw.auth.HwAuthAccount
import com.alretia.lib_network.common.CommonConfigManager
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.libbase.arouter.RouterThrottle
import com.alretia.modulemap.R as MapR
import com.alretia.modulemap.ui.favorites.FavoritesManager
import xml.ui.dialog.CenterDialogFragment
import xml.ui.view.OnSingleClickListener
import voc.binding.DialogFragmentVocBinding
import com.google.gson.Gson
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.PurchaseResultInfo
import grab.survey.SurveyTest
import grab.user.UserManager
import grab.user.data.model.UserInfo
import grab.user.data.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * /trip/main opened from its route with the points the home screen hands over (reCallCar: the
 * screen fetches its own estimate), against the backend stand-in; the IAP stand-in plays the
 * payment page.
 */
@RunWith(AndroidJUnit4::class)
class TripActivityTest {
    /** The part of the trip route table these tests open (the generated one waits on the trip list screens). */
    class TripRoutes : IRouteRoot {
        /**
         * Maps the group name "trip" to TripGroup, whose loadInto supplies the RouteMeta for any
         * /trip/... path built through ARouter.
         */
        override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
            routes["trip"] = TripGroup::class.java
        }
    }

    class TripGroup : IRouteGroup {
        override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
            // Arguments are type, destination class, path, group, no parameter types, priority -1
            // and extra Int.MIN_VALUE.
            atlas["/trip/main"] = RouteMeta.build(RouteType.ACTIVITY, TripActivity::class.java, "/trip/main", "trip", null, -1, Int.MIN_VALUE)
            // Registered so the paid-order test can catch TripActivity starting
            // TripOrderDetailActivity through ARouter.
            atlas["/trip/order_details"] =
                RouteMeta.build(RouteType.ACTIVITY, TripOrderDetailActivity::class.java, "/trip/order_details", "trip", null, -1, Int.MIN_VALUE)
        }
    }

    /**
     * Set in setUp and stopped in tearDown, so orders, received calls, config and favourites start
     * empty for each test.
     */
    private lateinit var backend: BackendStandIn
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * The pick-up point every navigation in this class hands to /trip/main.
     */
    private val raffles = Itinerary(Coordinates(1.2840, 103.8515), "Raffles Place", "poi-raffles", "Singapore", "SG", business_type = "office")

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
        System.setProperty("grab.server", backend.url)
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        RouterThrottle.reset()
        // The guard's last click is app-wide and kept across tests, while each test's clock starts anew.
        OnSingleClickListener.lastClickTime = 0
        // register is reached with getDeclaredMethod and isAccessible, and invoked with a null
        // receiver because it is static; it loads TripRoutes by class name as a route root.
        LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
            .apply { isAccessible = true }.invoke(null, TripRoutes::class.java.name)
        runBlocking {
            // The token tok-ride is what later asserts match: order.owner and the key of
            // backend.favorites.
            UserRepository.instance.storeUserInfo(UserInfo(
                accessToken = "tok-ride", autoTravel = false, closeReason = "", contactMobile = "91234567", createDate = "",
                emergencyContactMobileCode = "", headPictureurl = "", hwOpenId = "open-ride", mobile = "91234567",
                nikeName = "Ann", phoneNumberCode = "65", registerDate = "", status = 1, updateDate = "", userId = 7,
            ))
        }
    }

    @After
    fun tearDown() {
        OnSingleClickListener.lastClickTime = 0
        Iap.setPurchasePage(null)
        System.clearProperty("grab.server")
        // Stopped after the property is cleared, so no later code is pointed at a stopped server
        // by this test.
        backend.stop()
    }

    /**
     * Polls condition, advancing the main looper 50 ms of simulated time and sleeping 10 ms of
     * real time each round so background work such as HTTP calls can finish. The limit is 30 s of
     * wall-clock time. For example, a condition met on the fourth check has moved the looper 150
     * ms.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("timed out waiting for $what; calls: ${backend.paths()} toast: ${ShadowToast.getTextOfLatestToast()}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Taps a view once the app's single-click guard (500 ms between accepted clicks, app-wide) lets it through. */
    private fun tap(view: android.view.View) {
        // 600 ms of looper time runs pending work and passes the guard's 500 ms on the simulated
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The single-click guard counts wall-clock time, which a quick test barely spends.
        OnSingleClickListener.lastClickTime = 0
        view.performClick()
    }

    /** Opens /trip/main for a ride from Raffles Place to a drop-off and waits for its car list. */
    private fun openTrip(dropOff: Itinerary): TripActivity {
        // Reset before each navigation, as the estimate test opens /trip/main twice.
        RouterThrottle.reset()
        ARouter.getInstance().build("/trip/main")
            .withParcelable("pickUpPoint", raffles)
            .withParcelable("getOffPoint", dropOff)
            .withBoolean("reCallCar", true)
            .navigation(app)
        // Navigating with the application context only records the start; the activity is then
        // built by hand from that intent, so the route's extras reach it.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TripActivity::class.java.name, intent.component?.className)
        val trip = Robolectric.buildActivity(TripActivity::class.java, intent).setup().get()
        // Both a filled list and a price text other than "0" are required before a test reads
        // prices.
        waitFor("the car list") { services(trip).isNotEmpty() && trip.binding.estimatedPrice.text.toString() != "0" }
        return trip
    }

    /**
     * The rows mix category headers (isCategory) with services, as the estimate test filters them.
     */
    private fun services(trip: TripActivity): List<GrabCarServices> =
        (trip.binding.vehicleList.adapter as GrabCarServiceAdapter).currentList

    /** A searched place: it carries its business type, so the estimate needs no place-detail lookup. */
    private fun place(lat: Double, lng: Double, name: String) =
        Itinerary(Coordinates(lat, lng), name, "poi-$name", "Singapore", "SG", business_type = "attraction")

    /** Taps Call now and waits for the IAP payment page the prepayment opens. */
    private fun callNowUntilPaymentPage(trip: TripActivity): Intent {
        tap(trip.binding.callVehicle)
        var page: Intent? = null
        waitFor("the payment page") {
            // nextStartedActivityForResult removes each intent it returns, so starts with another
            // action are dropped while waiting.
            page = shadowOf(trip).nextStartedActivityForResult?.intent?.takeIf { it.action == "com.huawei.hms.iap.action.PURCHASE" }
            page != null
        }
        return page!!
    }

    @Test
    fun estimateListsServicesByCategoryWithPricesGrowingWithDistance() {
        val near = openTrip(place(1.3005, 103.8560, "Bugis"))
        val rows = services(near)
        // Two headers: rows[0] is the first header and rows[1] the first service, the one compared
        // with the shown price below.
        assertEquals(listOf("经济型", "舒适型"), rows.filter { it.isCategory }.map { it.category })
        assertEquals(2, near.binding.vehicleTypeTabs.tabCount)
        val nearPrices = rows.filterNot { it.isCategory }.associate { it.name to it.price!!.amount!! }
        assertEquals(4, nearPrices.size)
        // The first service is selected and its price is the one shown.
        assertTrue(near.binding.estimatedPrice.text.toString(), near.binding.estimatedPrice.text.contains(rows[1].price!!.amount_local.toString()))
        assertTrue(near.binding.estimatedTimeValue.text.isNotEmpty())
        // The fee description opens the selected service's price detail.
        tap(near.binding.llCarFeeDesc)
        waitFor("the price detail") { near.supportFragmentManager.fragments.any { it is PriceDetailDialog } }

        val far = openTrip(place(1.3644, 103.9915, "Changi Airport"))
        val farPrices = services(far).filterNot { it.isCategory }.associate { it.name to it.price!!.amount!! }
        // getValue fails if a near service is missing from the far list, and each far price must
        // exceed its near one.
        nearPrices.forEach { (name, price) -> assertTrue("$name: $price vs ${farPrices[name]}", farPrices.getValue(name) > price) }
        // One estimate per openTrip, so two screens must make exactly two estimate calls.
        assertEquals(2, backend.received.count { it.path.endsWith("api/rides/estimate") })
    }

    @Test
    fun callNowCreatesTheOrderAndAnUnpaidPaymentCancelsIt() {
        val trip = openTrip(place(1.3005, 103.8560, "Bugis"))
        val page = callNowUntilPaymentPage(trip)
        // single() fails unless Call now created exactly one order.
        val order = backend.orders.byCode.values.single()
        // Before any payment answer the order has status 0.
        assertEquals(0, order.fields["orderStatus"])
        assertEquals("tok-ride", order.owner)

        // The payment page comes back without a purchase: the IAP stand-in answers unpaid.
        shadowOf(trip).receiveResult(page, Activity.RESULT_CANCELED, page)
        // Status 8 is the state this test waits for as the cancelled order.
        waitFor("the cancelled order") { order.fields["orderStatus"] == 8 }
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "订单已取消" }
        // dispatchedAt, which the paid flow sets, stays unset for the cancelled order.
        assertEquals(null, order.fields["dispatchedAt"])
    }

    @Test
    fun unpaidOrderFromBeforeResumesWithItsDialog() {
        val first = openTrip(place(1.3005, 103.8560, "Bugis"))
        callNowUntilPaymentPage(first)
        // The payment page never answers; the order waits for its deposit when the ride screen opens again for it.
        val order = backend.orders.byCode.values.single()
        RouterThrottle.reset()
        ARouter.getInstance().build("/trip/main")
            .withParcelable("pickUpPoint", raffles).withParcelable("getOffPoint", place(1.3005, 103.8560, "Bugis"))
            .withBoolean("reCallCar", true)
            .withString("businessOrderId", order.code).withString("orderId", order.fields["payOrderId"] as String)
            .navigation(app)
        val screen = Robolectric.buildActivity(TripActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val again = screen.get()
        var dialog: CenterDialogFragment? = null
        waitFor("the unpaid order dialog") {
            // Waits for the dialog's view, not just the fragment, so its option text is set before
            // it is read.
            dialog = again.supportFragmentManager.findFragmentByTag("unpayOrder") as CenterDialogFragment?
            dialog?.view != null
        }
        assertEquals("您有一笔订单未支付，是否继续支付？", dialog!!.option!!.content.toString())
        assertEquals("取消订单", dialog!!.option!!.leftBtnText.toString())
        // Showing the dialog neither cancels nor creates an order.
        assertEquals(1, backend.orders.byCode.size)

        // The screen turns: the dialog the system restores has lost its handlers, and a tap still closes it.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // The restored dialog is the CenterDialogFragment with no left-button listener; first
        // fails if none is found.
        val restored = screen.get().supportFragmentManager.fragments.filterIsInstance<CenterDialogFragment>()
            .first { it.onClickLeftBtnListener == null }
        // tvCancel lives in the map module's layout, hence MapR.
        tap(restored.requireView().findViewById(MapR.id.tvCancel))
        waitFor("the restored dialog to close") { !restored.isAdded }
    }

    @Test
    fun aReturnWithNoUnpaidOrderEndsItsCheckWithoutLoading() {
        RouterThrottle.reset()
        ARouter.getInstance().build("/trip/main")
            .withParcelable("pickUpPoint", raffles).withParcelable("getOffPoint", place(1.3005, 103.8560, "Bugis"))
            .withBoolean("reCallCar", true).withString("businessOrderId", "B-none")
            .navigation(app)
        val trip = Robolectric.buildActivity(TripActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The check must have reached getUserWaitOrder, the car list must be in, and the pre-pay
        // view model's loading must be hidden.
        waitFor("the unpaid order check to end") {
            backend.paths().any { it.endsWith("api/rides/getUserWaitOrder") } && services(trip).isNotEmpty() &&
                !trip.orderPrePayVM.uiState.value.loadingState.show
        }
    }

    @Test
    fun paidOrderIsReportedAndOpensTheOrderDetail() {
        // Answers a purchase with returnCode 0 and purchase data that echoes the request's
        // productId and developerPayload, with signature "signed".
        Iap.setPurchasePage { request ->
            PurchaseResultInfo().apply {
                returnCode = 0
                inAppPurchaseData = Gson().toJson(mapOf("productId" to request.productId, "developerPayload" to request.developerPayload))
                inAppDataSignature = "signed"
            }
        }
        val trip = openTrip(place(1.3005, 103.8560, "Bugis"))
        val page = callNowUntilPaymentPage(trip)
        // RESULT_OK with the page's own intent as data, as the purchase page returns it.
        shadowOf(trip).receiveResult(page, Activity.RESULT_OK, page)

        var details: Intent? = null
        waitFor("the order detail") {
            // nextStartedActivity removes each start it returns, so starts of other screens are
            // dropped while polling.
            details = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == TripOrderDetailActivity::class.java.name }
            details != null
        }
        val order = backend.orders.byCode.values.single()
        assertEquals(TripOrderDetailActivity::class.java.name, details!!.component?.className)
        assertEquals(order.code, details!!.getStringExtra("orderCode"))
        // After the purchase is reported the order is status 1 and has a dispatch time.
        assertEquals(1, order.fields["orderStatus"])
        assertNotNull(order.fields["dispatchedAt"])
        // The ride screen finishes once the order detail opens.
        assertTrue(trip.isFinishing)
    }

    @Test
    fun backShowsTheExitSurveyAndItsAnswerClosesThePage() {
        backend.config["gc_voc_switch"] = listOf(SurveyTest.survey(7, "exit_call"))
        runBlocking {
            CommonConfigManager.getConfigAndSave()
            // A survey is for a signed-in user: the Huawei account too.
            UserRepository.instance.storeAuthInfo(HwAuthAccount("open-ride", "code-ride", "union-ride"))
        }
        EventLogger.updatePrivacyAccepted(true)
        val trip = openTrip(place(1.3005, 103.8560, "Bugis"))
        tap(trip.binding.ivBack)
        val survey = { trip.supportFragmentManager.findFragmentByTag("survey_dialog") }
        waitFor("the survey") { survey()?.view != null }
        // While the survey is shown, back does not finish the page.
        assertFalse(trip.isFinishing)

        // Closing the survey through ivClose is the answer that lets the page finish.
        tap(DialogFragmentVocBinding.bind(survey()!!.requireView()).ivClose)
        waitFor("the page to close") { trip.isFinishing }
        waitFor("the survey's event") { backend.events.any { it.getAsJsonObject("properties").get("eventId")?.asString == "X1104" } }
    }

    @Test
    fun callNowWithoutADropOffStopsWithTheDropOffMessage() {
        // No getOffPoint extra, so the screen opens with only a pick-up point.
        ARouter.getInstance().build("/trip/main").withParcelable("pickUpPoint", raffles).withBoolean("reCallCar", true).navigation(app)
        val trip = Robolectric.buildActivity(TripActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        tap(trip.binding.callVehicle)
        waitFor("the drop-off toast") { ShadowToast.getTextOfLatestToast() == "下车点异常，请重新选择后，再次呼叫" }
        assertTrue(backend.orders.byCode.isEmpty())
        // The check stops before any estimate call as well as before any order.
        assertEquals(0, backend.received.count { it.path.endsWith("api/rides/estimate") })
    }

    @Test
    fun callNowStopsOnAnExpiredEstimateWithTheCodesMessage() {
        val trip = openTrip(place(1.3005, 103.8560, "Bugis"))
        // The estimate was made eleven minutes ago: it expires after ten.
        trip.estimationData = trip.estimationData!!.copy(expires_at = System.currentTimeMillis() / 1000 - 60)
        tap(trip.binding.callVehicle)
        waitFor("the expiry toast") { ShadowToast.getTextOfLatestToast() == trip.getString(com.alretia.grab.module.trip.R.string.estimated_services_expired) }
        assertTrue(backend.orders.byCode.isEmpty())
    }

    @Test
    fun savingTheDropOffAsAFavouriteStoresItAndHidesThePanel() {
        // The sign-in's own step fetches the grab token that the place lookup needs, from the Huawei account.
        runBlocking { UserRepository.instance.storeAuthInfo(HwAuthAccount("open-ride", "code-ride", "union-ride")) }
        // loginSuccess returns a job whose completion marks the grab token as fetched.
        val signedIn = UserManager.loginSuccess()
        waitFor("the grab token") { signedIn.isCompleted }
        // A drop-off with business_type "hotel", for which the favourite panel appears once the
        // place is looked up.
        val trip = openTrip(Itinerary(Coordinates(1.2834, 103.8607), "Marina Bay Sands", "sg-001", "Singapore", "SG", business_type = "hotel"))
        val panel = trip.binding.layoutFavorites.root
        waitFor("the favourite panel") { panel.visibility == View.VISIBLE }
        tap(panel)
        waitFor("the remark dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(MapR.id.btnSave) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(MapR.id.etInput).text = "Hotel"
        tap(dialog.findViewById(MapR.id.btnSave))
        // backend.favorites is keyed by access token, then by place id.
        waitFor("the favourite on the stand-in") { backend.favorites["tok-ride"]?.get("sg-001")?.get("remark")?.asString == "Hotel" }
        waitFor("the hidden panel") { panel.visibility == View.GONE }
        assertTrue(runBlocking { FavoritesManager.exist("sg-001") })
    }
}
