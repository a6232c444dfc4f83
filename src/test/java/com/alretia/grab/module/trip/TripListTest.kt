/*
 * Builds TripListActivity straight from an intent over orders made with the base class's order()
 * and booked() helpers, then reads what the list's tabs, the feedback trip dialog and the unread
 * service report. tab() moves the pager and finds that tab's fragment; states() lays the list out
 * tall enough that every row has a view holder before reading its state label. Results arrive
 * after the calls return, so each check goes through waitUntil rather than asserting at once.
 */
package com.alretia.grab.module.trip

import android.content.Intent
import android.view.View
import android.widget.Button
import android.webkit.WebView
import android.widget.TextView
import com.alretia.grab.module.trip.presentation.activity.CommunicationWebActivity
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alretia.grab.module.trip.presentation.activity.TripCancelOrderActivity
import com.alretia.grab.module.trip.presentation.activity.TripListActivity
import com.alretia.grab.module.trip.presentation.dialog.CustomDialog
import com.alretia.grab.module.trip.presentation.fragment.TripListFragment
import com.alretia.grab.module.trip.serviceImp.TripModuleServiceImpl
import com.alretia.grab.module.trip.serviceImp.UnReadServiceImpl
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.waitUntil
import xml.ui.view.OnSingleClickListener
import com.alretia.libbase.callback.AsyncCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The user's trips in the list's tabs, and the unread chat count other screens ask for. */
@RunWith(AndroidJUnit4::class)
class TripListTest : TripTestBase() {

    /**
     * Setting currentItem and idling lets the pager create the page; the fragment is then picked
     * by its "tab" argument, and first() throws if no fragment carries that index yet.
     */
    private fun TripListActivity.tab(index: Int): RecyclerView {
        findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vpTripList).currentItem = index
        idle()
        val fragment = supportFragmentManager.fragments.filterIsInstance<TripListFragment>()
            .first { it.arguments?.getInt("tab") == index }
        return fragment.bindingOrNull!!.rvTripList
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that were never laid out, so the list
     * is measured and laid out 10,000 px tall first; with no adapter the result is an empty list.
     */
    private fun RecyclerView.states(): List<String> {
        measure(0, 0)
        layout(0, 0, 1080, 10_000)
        return (0 until (adapter?.itemCount ?: 0)).map {
            findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvOrderState).text.toString()
        }
    }

    @Test
    fun theListShowsTheSignedInUsersOrdersInTheirTabs() {
        // Five orders, one of them owned by someone else, so the "all" tab is expected to hold
        // four.
        order(secondsAgo = null)
        val riding = order(secondsAgo = 30) // the driver is on the way
        val booked = booked(secondsAgo = 3_600) // completed, made as the ride page makes it
        order(secondsAgo = 0).also { it.fields["orderStatus"] = 8 }
        order(secondsAgo = 3_600, owner = "someone-else")

        val page = Robolectric.buildActivity(TripListActivity::class.java, Intent(app, TripListActivity::class.java)).setup().get()
        val all = page.tab(0)
        waitUntil("all trips") { all.adapter?.itemCount == 4 }
        // Sorting both sides compares the labels without depending on the order the list shows
        // them in.
        assertEquals(listOf("已取消", "已完成", "司机正在赶来", "待付款").sorted(), all.states().sorted())
        // While a trip is riding the list polls, so its card follows the order.
        riding.paid(secondsAgo = 3_600)
        // Two completed cards means the booked order plus the riding one after paid(); each check
        // first calls advance(1_000).
        waitUntil("the riding card to follow its order") { advance(1_000); all.states().count { it == "已完成" } == 2 }

        val unpaidTab = page.tab(1)
        waitUntil("the trips to pay") { unpaidTab.adapter?.itemCount == 1 }
        assertEquals(listOf("待付款"), unpaidTab.states())

        val completed = page.tab(2)
        waitUntil("the completed trips") { completed.adapter?.itemCount == 2 }
        assertEquals(listOf("已完成", "已完成"), completed.states())
        val amounts = (0 until 2).map {
            completed.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvOrderAmount).text.toString()
        }
        // One amount is the literal 25.00 and the other comes from the booked order's
        // orderAmountInfor, so the check is on the set, not on the row order.
        assertEquals(setOf("25.00SGD", "${(booked.fields["orderAmountInfor"] as Map<*, *>)["orderAmount"]}SGD"), amounts.toSet())
    }

    @Test
    fun cancellingFromTheListAsksThenCancelsAndOpensTheCancelledPage() {
        val order = order(secondsAgo = 30) // the driver is on the way
        val page = Robolectric.buildActivity(TripListActivity::class.java, Intent(app, TripListActivity::class.java)).setup().get()
        val all = page.tab(0)
        waitUntil("the trip") { all.adapter?.itemCount == 1 }
        // Called only for its layout, so that the row at position 0 has a view holder to click.
        all.states()
        all.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnCancelOrder).performClick()
        val confirm = ShadowDialog.getShownDialogs().filterIsInstance<CustomDialog>().last()
        assertEquals(page.getString(R.string.dialog_order_cancel_msg_calling_driver), confirm.findViewById<TextView>(R.id.dialog_message).text.toString())
        // The negative button is the one that goes ahead with the cancel here, as the status check
        // below shows.
        confirm.findViewById<Button>(R.id.dialog_negative_button).performClick()

        var next: Intent? = null
        // nextStartedActivity also removes the intent it returns, so it is kept in next for the
        // checks after the loop.
        waitUntil("the cancelled page") { next = shadowOf(page).nextStartedActivity; next != null }
        assertEquals(8, order.fields["orderStatus"])
        assertEquals(TripCancelOrderActivity::class.java.name, next!!.component?.className)
        val cancelled = Robolectric.buildActivity(TripCancelOrderActivity::class.java, next).setup().get()
        assertEquals(View.VISIBLE, cancelled.findViewById<View>(R.id.rl_order_canceled_end).visibility)
    }

    @Test
    fun choosingMoreThanFiveTripsForFeedbackIsRefused() {
        // Six orders, one more than the dialog lets the user choose.
        val codes = (1..6).map { order(secondsAgo = 3_600).code }
        val host = Robolectric.buildActivity(TripListActivity::class.java, Intent(app, TripListActivity::class.java)).setup().get()
        var chosen: Pair<String, List<String>>? = null
        // choiceFeedbackTrip suspends until the dialog returns a choice, so it runs in the
        // activity's lifecycleScope and the result is caught in chosen.
        host.lifecycleScope.launch { chosen = TripModuleServiceImpl().choiceFeedbackTrip(host, emptyList()) }
        waitUntil("the trip dialog") { host.supportFragmentManager.findFragmentByTag("ChoiceTripDialog")?.view != null }
        val dialog = host.supportFragmentManager.findFragmentByTag("ChoiceTripDialog")!!.requireView()
        val trips = dialog.findViewById<RecyclerView>(R.id.rvCountryCode)
        // The first page has five; reaching its end loads the sixth.
        waitUntil("the second page") {
            trips.measure(0, 0)
            trips.layout(0, 0, 1080, 10_000)
            // Seven rows for six trips: the count includes one row beyond the trips themselves,
            // and laying out on each check lets the list reach its end.
            trips.adapter?.itemCount == 7
        }
        (0 until 6).forEach { trips.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        idle()
        // All six rows are tapped; the toast carries the limit message once the choice passes
        // five.
        assertEquals("最多可选5个行程单", ShadowToast.getTextOfLatestToast())

        // Cleared so the single-click guard does not swallow the complete tap that follows the row
        // taps.
        OnSingleClickListener.lastClickTime = 0
        dialog.findViewById<android.view.View>(R.id.btnComplete).performClick()
        waitUntil("the choice") { chosen != null }
        assertEquals("", chosen!!.first)
        // Exactly one of the six codes is missing from the choice, and with a size of five this
        // also means no code appears twice.
        assertEquals(codes.toSet().minus(chosen!!.second.toSet()).size, 1)
        assertEquals(5, chosen!!.second.size)
    }

    @Test
    fun theUnreadCountReachesItsCallerAndOpeningTheChatClearsIt() {
        // The other user's order below must not add to the count of two.
        val order = booked(secondsAgo = 100) // the driver has arrived and written twice
        order(secondsAgo = 3_600, owner = "someone-else")
        assertEquals(2, unread())

        val detail = backend.trips.detail(order)
        val intent = Intent(app, CommunicationWebActivity::class.java)
            .putExtra("driverChatUrl", detail["driverChatUrl"] as String).putExtra("externalOrderId", detail["externalOrderId"] as String)
        val chat = Robolectric.buildActivity(CommunicationWebActivity::class.java, intent).setup().get()
        val web = shadowOf(chat.findViewById<WebView>(R.id.webView))
        waitUntil("the chat page") { web.lastLoadedUrl != null }
        // The loaded URL carries the order's code as bookingCode, showing the page was built from
        // the detail's chat link.
        assertEquals("${backend.url}/chat?bookingCode=${order.code}&partnerType=huawei", web.lastLoadedUrl)
        waitUntil("the messages read") { unread() == 0 }
    }

    /** What the unread service hands its caller (the "mine" page) for the signed-in user. */
    private fun unread(): Int {
        // A Main-dispatcher scope of its own, cancelled once the count arrives so nothing the
        // service launched in it runs on into later steps.
        val scope = CoroutineScope(Dispatchers.Main)
        var count: Int? = null
        // The callback only records the value from onSuccess; a null count means no answer yet.
        val callback = AsyncCallback<Int>().apply { attachCallback { onSuccess { count = it } } }
        UnReadServiceImpl().getUnread("MineActivity", scope, callback)
        waitUntil("the unread count") { count != null }
        scope.cancel()
        return count!!
    }
}
