/*
 * Opens the order detail and cancel screens straight from intents over orders from the base class,
 * moves each order by setting its fields or calling paid(), calls advance(), and checks which
 * fragment sits in the bottom container. Further tests cover the not-boarded panel and its gesture
 * guide, the push permission tip, saving a receipt through a test DocumentsProvider, and paying a
 * supplement through a replaced IAP purchase page. The location system property and the IAP
 * purchase page are global, so the tests that set them undo them in a finally block.
 */
package com.alretia.grab.module.trip

import android.app.Activity
import com.alretia.grab.module.trip.ui.trip.order.detail.SupplementPayState
import com.google.gson.Gson
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.PurchaseResultInfo
import testing.waitUntil
import trip.binding.FragmentTripCompleteBinding
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsProvider
import java.io.ByteArrayOutputStream
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast

import android.Manifest
import android.content.Intent
import com.alretia.lib_network.common.CommonConfigManager
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alretia.grab.module.trip.presentation.dialog.NotBoardedPanel
import com.alretia.grab.module.trip.presentation.viewmodel.NotBoardedVM
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import com.alretia.grab.module.trip.ui.trip.push.OrderCompletedPushPermissionTipsStrategy
import xml.ui.view.OnSingleClickListener
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alretia.grab.libcommon.bean.Coordinates
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.module.profile.ui.activity.MineActivity
import com.alretia.grab.module.trip.presentation.activity.TripCancelOrderActivity
import com.alretia.grab.module.trip.presentation.activity.TripOrderDetailActivity
import com.alretia.grab.module.trip.presentation.dialog.CustomDialog
import com.alretia.grab.module.trip.presentation.fragment.TripBeforeFragment
import com.alretia.grab.module.trip.presentation.fragment.TripCancelFragment
import com.alretia.grab.module.trip.presentation.fragment.TripCompleteFragment
import com.alretia.grab.module.trip.presentation.fragment.TripInProgressFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import trip.binding.FragmentTripInprogressBinding
import trip.binding.FragmentTripStartingBinding

/** The detail screen follows an order as the stand-in's driver moves it; the cancel screen cancels it. */
@RunWith(AndroidJUnit4::class)
class TripOrderDetailTest : TripTestBase() {

    /**
     * The order code is the only extra; setup() takes the activity through create, start and
     * resume before any check.
     */
    private fun openDetail(code: String): TripOrderDetailActivity {
        val intent = Intent(app, TripOrderDetailActivity::class.java).putExtra("orderCode", code)
        return Robolectric.buildActivity(TripOrderDetailActivity::class.java, intent).setup().get()
    }

    /**
     * The bottom container holds the part for the order's status, so its type tells which part is
     * shown; it is null until the first is added.
     */
    private fun TripOrderDetailActivity.part() = supportFragmentManager.findFragmentById(R.id.flBottomContainer)

    @Test
    fun theDetailShowsThePartForEachStatusAsTheDriverMovesTheOrder() {
        val order = booked(secondsAgo = 0)
        val page = openDetail(order.code)
        waitUntil("finding a car") { page.part() is TripBeforeFragment }
        // bindingOrNull is cast to the layout binding this part is expected to inflate; a null
        // binding fails the cast.
        val finding = (page.part() as TripBeforeFragment).bindingOrNull as FragmentTripStartingBinding
        assertEquals("正在为您寻找车辆", finding.acceptingTitle.text.toString())

        // A driver accepts: the next poll shows the driver and the car on the way.
        order.paid(secondsAgo = 30)
        // Each change of the order is followed by advance(2_500) before waiting for the new part.
        advance(2_500)
        waitUntil("the driver on the way") { page.part() is TripInProgressFragment }
        val onTheWay = (page.part() as TripInProgressFragment).bindingOrNull as FragmentTripInprogressBinding
        // The part can be in place before its driver fields are filled, so the name is waited for
        // before the status title and plate are read.
        waitUntil("the driver's name") { onTheWay.tvDriverName.text.isNotEmpty() }
        assertEquals("司机正在赶来", onTheWay.tvStatusTitle.text.toString())
        assertTrue(onTheWay.tvPlateNumber.text.isNotEmpty())
        // The driver has written once on accepting: the chat's badge counts it.
        val badge = onTheWay.viewCommunication.findViewById<TextView>(R.id.tv_message_num)
        // Both visibility and text are checked, since a badge holding "1" but still hidden is not
        // what the user sees.
        waitUntil("the unread badge") { badge.visibility == View.VISIBLE && badge.text.toString() == "1" }

        // The ride ends: the completed part replaces it and polling stops.
        order.paid(secondsAgo = 3_600)
        advance(2_500)
        waitUntil("the completed trip") { page.part() is TripCompleteFragment }
    }

    @Test
    fun theDetailsMineButtonOpensTheMinePageAndItsBackButtonClosesTheDetail() {
        val page = openDetail(order(secondsAgo = 0).code)
        waitUntil("finding a car") { page.part() is TripBeforeFragment }
        page.findViewById<View>(R.id.ivMine).performClick()
        // nextStartedActivity is null if the click started nothing, which fails here with a
        // NullPointerException rather than an assertion message.
        assertEquals(MineActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        page.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun cancellingWithAReasonWhileTheDriverComesAsksToConfirmThenCancels() {
        val order = booked(secondsAgo = 30)
        val pickUp = Itinerary(Coordinates(1.2840, 103.8510), "Raffles Place", "Raffles Place")
        val getOff = Itinerary(Coordinates(1.2834, 103.8607), "Marina Bay Sands", "Marina Bay Sands")
        // The cancel screen gets the order code, both trip ends as Itinerary extras and
        // orderCanceledType 0.
        val intent = Intent(app, TripCancelOrderActivity::class.java).putExtra("orderCode", order.code)
            .putExtra("pickUpPoint", pickUp).putExtra("getOffPoint", getOff).putExtra("orderCanceledType", 0)
        val page = Robolectric.buildActivity(TripCancelOrderActivity::class.java, intent).setup().get()
        val reasons = page.findViewById<RecyclerView>(R.id.recycler_reasons)
        waitUntil("the cancel reasons") { (reasons.adapter?.itemCount ?: 0) > 0 }
        // Laid out 1000 by 2000 so that the reason at position 1 has a view holder to click.
        reasons.measure(0, 0)
        reasons.layout(0, 0, 1000, 2000)
        reasons.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        page.findViewById<Button>(R.id.btn_submit).performClick()

        // The driver is on the way: the stand-in answers 601 and the screen asks to confirm.
        val confirm = { ShadowDialog.getShownDialogs().filterIsInstance<CustomDialog>().lastOrNull() }
        waitUntil("the confirm dialog") { confirm()?.isShowing == true }
        // Still at status 1 while the dialog shows: the submit alone has not cancelled the order.
        assertEquals(1, order.fields["orderStatus"])
        confirm()!!.findViewById<Button>(R.id.dialog_negative_button).performClick()
        waitUntil("the cancel") { page.isFinishing }
        assertEquals(8, order.fields["orderStatus"])
        // Picking adapter position 1 is expected to reach the backend as cancelReason 2L, stored
        // as a Long.
        assertEquals(2L, order.fields["cancelReason"])

        // The detail reopened for the order shows the cancelled part.
        val detail = openDetail(order.code)
        // A fresh detail activity for the same code, showing that the cancel holds in the backend
        // and not only in the cancel screen.
        waitUntil("the cancelled part") { detail.part() is TripCancelFragment }
    }

    @Test
    fun theCancelScreenOfAnOrderAlreadyCancelledShowsItCancelled() {
        val order = order(secondsAgo = 30).also { it.fields["orderStatus"] = 8 } // the driver cancelled it
        val intent = Intent(app, TripCancelOrderActivity::class.java).putExtra("orderCode", order.code).putExtra("orderCanceledType", 0)
        val page = Robolectric.buildActivity(TripCancelOrderActivity::class.java, intent).setup().get()
        // With status 8 set before the screen opens, the cancelled layout appears without any
        // submit, and the submit button then carries the back-to-map label.
        waitUntil("the cancelled layout") { page.findViewById<View>(R.id.rl_order_canceled_end).visibility == View.VISIBLE }
        assertEquals(page.getString(R.string.order_canceled_back_to_map), page.findViewById<Button>(R.id.btn_submit).text.toString())
    }

    @Test
    fun theNotBoardedGestureGuideShowsUntilItIsCompletedOnce() {
        val page = openDetail(order(secondsAgo = 150).code) // riding
        waitUntil("the riding part") { page.part() is TripInProgressFragment }
        val riding = page.part() as TripInProgressFragment
        // ViewModelProvider on the riding fragment returns the NotBoardedVM in that fragment's
        // ViewModelStore, creating it only if none is there yet.
        val notBoarded = ViewModelProvider(riding)[NotBoardedVM::class.java]
        fun showPanel(): View {
            notBoarded.sendUiEvent(NotBoardedVM.Event.ShowNotBoardedPanel)
            // The wait is for the panel's view to be attached, not just for the fragment, because
            // isShown on the guide is false for a detached view.
            waitUntil("the not-boarded panel") {
                (riding.childFragmentManager.findFragmentByTag("NotPickedUpOptionsPanel") as? NotBoardedPanel)?.view?.isAttachedToWindow == true
            }
            return riding.childFragmentManager.findFragmentByTag("NotPickedUpOptionsPanel")!!.requireView()
        }
        // Closed means the fragment with that tag has been removed from the child fragment
        // manager.
        fun waitClosed() = waitUntil("the panel to close") { riding.childFragmentManager.findFragmentByTag("NotPickedUpOptionsPanel") == null }

        // "Got it" hides the guide this time only.
        var panel = showPanel()
        val guide = panel.findViewById<View>(R.id.tvGestureGuide)
        assertTrue(guide.isShown)
        guide.performClick()
        // The guide hides at once on the tap, with no idle between.
        assertFalse(guide.isShown)
        // Cleared so the single-click guard does not swallow the close tap right after the guide
        // tap.
        OnSingleClickListener.lastClickTime = 0
        panel.findViewById<View>(R.id.ivClose).performClick()
        waitClosed()

        // Swiping the panel down is the gesture the guide teaches: it completes the guide.
        panel = showPanel()
        assertTrue(panel.findViewById<View>(R.id.tvGestureGuide).isShown)
        // A down at y 10 and an up at y 600 one hundred milliseconds later, with no move events
        // between, make a 590 px downward drag across the panel.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 10f, 0))
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100f, 600f, 0))
        waitClosed()

        panel = showPanel()
        // Hidden on the third opening, so completing the gesture was remembered across panels
        // while the tap was not.
        assertFalse(panel.findViewById<View>(R.id.tvGestureGuide).isShown)
    }

    @Test
    fun thePushPermissionTipShowsOnceForAnOrderFindingACar() {
        // The tip's fragment tag is built from the strategy class's canonical name, so renaming or
        // moving that class changes the tag this test looks for.
        val tag = "push_" + OrderCompletedPushPermissionTipsStrategy::class.java.canonicalName
        val order = order(secondsAgo = 0)
        val first = openDetail(order.code)
        waitUntil("the push tip") { first.supportFragmentManager.findFragmentByTag(tag) != null }

        // The same order opened again does not ask again.
        val again = openDetail(order.code)
        waitUntil("finding a car") { again.part() is TripBeforeFragment }
        // The extra idle gives a late tip the chance to be added before its absence is asserted.
        idle()
        assertNull(again.supportFragmentManager.findFragmentByTag(tag))
    }

    @Test
    fun aRiderTheCarLeftBehindIsAskedWhetherTheyBoarded() {
        // The property pins the device location; it is set before the config reload and the screen
        // opening, and cleared in finally so it does not leak into other tests.
        System.setProperty("grab.location", "1.2840,103.8510") // the device stays at the pick-up
        // Both location permissions are granted up front so that no permission request stands in
        // the way of reading the location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        runBlocking { CommonConfigManager.getConfigAndSave() }
        try {
            val page = openDetail(order(secondsAgo = 180).code) // riding, the car some 450 m on
            waitUntil("the riding part") { page.part() is TripInProgressFragment }
            val riding = page.part() as TripInProgressFragment
            waitUntil("the not-boarded panel") {
                // Each check moves the clock by a second before looking for the panel by its tag.
                advance(1_000)
                riding.childFragmentManager.findFragmentByTag("NotPickedUpOptionsPanel") is NotBoardedPanel
            }
        } finally {
            System.clearProperty("grab.location")
        }
    }

    @Test
    fun theReceiptOfACompletedTripIsSavedAsAPdfInTheFolderPicked() {
        val order = booked(secondsAgo = 3_600)
        val page = openDetail(order.code)
        waitUntil("the completed trip") { page.part() is TripCompleteFragment }
        // A test DocumentsProvider under the authority receipts.test; attachInfo requires a
        // document provider to be exported, to grant URI permissions and to be guarded by
        // MANAGE_DOCUMENTS, so all are set before it is registered with the shadow resolver.
        val folders = Folders().apply {
            attachInfo(app, ProviderInfo().also {
                it.authority = "receipts.test"; it.exported = true; it.grantUriPermissions = true
                it.readPermission = Manifest.permission.MANAGE_DOCUMENTS; it.writePermission = Manifest.permission.MANAGE_DOCUMENTS
            })
        }
        ShadowContentResolver.registerProviderInternal("receipts.test", folders)
        val tree = DocumentsContract.buildTreeDocumentUri("receipts.test", "downloads")
        val saved = ByteArrayOutputStream()
        // Registering an output stream for the document URI of downloads/<code>.pdf makes whatever
        // the app writes there land in saved; that id matches what createDocument returns for
        // parent downloads.
        shadowOf(app.contentResolver).registerOutputStream(DocumentsContract.buildDocumentUriUsingTree(tree, "downloads/${order.code}.pdf"), saved)

        page.part()!!.requireView().findViewById<View>(R.id.tvGetReceipt).performClick()
        waitUntil("the folder picker") { shadowOf(page).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.action)
        // The folder picker's answer is given by handing the tree URI back as the result of the
        // intent it started.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, Intent().setData(tree))
        waitUntil("the saved toast") { ShadowToast.getTextOfLatestToast() == page.getString(R.string.receipts_saved) }
        // Decoded as US-ASCII because only the PDF header and its plain text strings are searched;
        // the parenthesised pieces are PDF literal strings.
        val pdf = saved.toString(Charsets.US_ASCII.name())
        assertTrue(pdf.startsWith("%PDF"))
        assertTrue(pdf.contains("Order ${order.code}"))
        val amount = (order.fields["orderAmountInfor"] as Map<*, *>)["orderAmount"]
        listOf("(From Chinatown)", "(To Marina Bay Sands)", "(Amount SGD $amount)").forEach { assertTrue(pdf, pdf.contains(it)) }
        // Exactly one document was created, in the picked folder, named after the order code.
        assertEquals(listOf("downloads/${order.code}.pdf"), folders.created)
    }

    @Test
    fun aTripOwingASupplementIsCompletedOnlyOnceTheIapPurchaseIsPaid() {
        // Setting supplementAmount on a completed order is what makes the part offer the
        // supplement payment.
        val order = booked(secondsAgo = 3_600).apply { fields["supplementAmount"] = "4.50" }
        val page = openDetail(order.code)
        waitUntil("the finished trip") { page.part() is TripCompleteFragment }
        val finished = page.part() as TripCompleteFragment
        val binding = finished.bindingOrNull as FragmentTripCompleteBinding
        waitUntil("the supplement button") { binding.flSupplement.visibility == View.VISIBLE }
        // The fare label joins the owed-supplement text and the amount as set, 4.50.
        assertEquals("待补款4.50", binding.fareInfo.findViewById<TextView>(R.id.tvShowFare).text.toString())
        fun payOnThePaymentPage() {
            OnSingleClickListener.lastClickTime = 0
            binding.btnConfirmSupplement.performClick()
            var cashier: Intent? = null
            waitUntil("the payment page") {
                // nextStartedActivityForResult removes each intent it returns, and takeIf keeps
                // only the IAP purchase action, so any other started activity is passed over.
                cashier = shadowOf(page).nextStartedActivityForResult?.intent?.takeIf { it.action == "com.huawei.hms.iap.action.PURCHASE" }
                cashier != null
            }
            // The purchase intent itself is handed back as the result data with RESULT_OK.
            shadowOf(page).receiveResult(cashier!!, Activity.RESULT_OK, cashier)
        }

        // The IAP stand-in answers unpaid: the flow starts over and the order still owes.
        payOnThePaymentPage()
        waitUntil("the pay flow reset") { finished.orderSupplementPayVM.uiState.value.payState == SupplementPayState.None }
        // Status stays 5, the value it had before any payment.
        assertEquals(5, backend.trips.statusOf(order))

        // The replaced purchase page answers returnCode 0 with purchase data echoing the request's
        // productId and developerPayload plus a signature string, so the paid path can be checked.
        Iap.setPurchasePage { request ->
            PurchaseResultInfo().apply {
                returnCode = 0
                inAppPurchaseData = Gson().toJson(mapOf("productId" to request.productId, "developerPayload" to request.developerPayload))
                inAppDataSignature = "signed"
            }
        }
        try {
            payOnThePaymentPage()
            waitUntil("the supplement paid") { binding.flSupplement.visibility == View.GONE }
            // After the paid answer the supplement button is gone and the order moves from status
            // 5 to 7.
            assertEquals(7, backend.trips.statusOf(order))
        } finally {
            // Reset to null in finally so later tests see the purchase page as it was.
            Iap.setPurchasePage(null)
        }
    }

    /** A document folder the picker hands back: it only records the files made in it. */
    class Folders : DocumentsProvider() {
        val created = mutableListOf<String>()
        override fun onCreate() = true
        /**
         * The new id is parentDocumentId/displayName, recorded in created; every query and
         * openDocument returns null, so only creation is usable.
         */
        override fun createDocument(parentDocumentId: String, mimeType: String, displayName: String) =
            "$parentDocumentId/$displayName".also { created += it }
        override fun queryRoots(projection: Array<out String>?): Cursor? = null
        override fun queryDocument(documentId: String?, projection: Array<out String>?): Cursor? = null
        override fun queryChildDocuments(parentDocumentId: String?, projection: Array<out String>?, sortOrder: String?): Cursor? = null
        override fun openDocument(documentId: String?, mode: String?, signal: CancellationSignal?): ParcelFileDescriptor? = null
    }
}
