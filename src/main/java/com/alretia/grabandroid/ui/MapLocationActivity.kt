/*
 * The home map screen, opened at /app/mapLocationsPage by the splash for a logged-in user and
 * brought back to the front by the trip and search screens (FLAG_ACTIVITY_REORDER_TO_FRONT), which
 * may hand over isTripCanceled and a pickUpPoint. ARouter injects both through
 * MapLocationActivity$$ARouter$$Autowired, before the views are built and again on each new
 * intent. The "mine" entry opens the profile page (or the login page without a login); its unread
 * dot shows while the profile red dot is set. On a fresh start the screen first shows the beta
 * agreement sheet while the stored agreement is unread and waits for the user to agree, then asks
 * for the location permission behind LocationPermissionTip's overlay and, once granted, moves to
 * the user's position through the my-location button.
 */
package com.alretia.grabandroid.ui

import android.content.Intent
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.lib_network.eventtracker.EventTracker
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.data.AgreementState
import com.alretia.libbase.ext.gson
import com.alretia.libbase.reddot.RedDotManager
import com.alretia.libbase.reddot.core.RedDotKeys
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.widget.AgreementDialog
import com.tencent.mmkv.MMKV
import databinding.MapLocationBinding
import grab.user.UserManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

@Route(path = "/app/mapLocationsPage")
class MapLocationActivity : BaseActivity<MapLocationBinding>() {

    companion object {
        const val TAG = "MapLocationActivity"
    }

    /**
     * True when the screen is reopened after a trip was cancelled. A new intent without the extra
     * keeps the current value.
     */
    @Autowired(name = "isTripCanceled")
    @JvmField
    var isTripCanceled: Boolean = false

    /**
     * The pick-up point a trip screen hands back, or null when none came with the last intent.
     */
    @Autowired(name = "pickUpPoint")
    @JvmField
    var pickUpPoint: Itinerary? = null

    /**
     * Written by RedDotFlowCollector and read by updateUnreadView.
     */
    var isRedDotVisible: Boolean = false

    /**
     * Asks for the fine and coarse location permissions, with its explanatory overlay while the
     * system request is open.
     */
    private val locationPermissionTip by lazy(NewInstanceSupplier)

    override fun onBeforeViews() {
        ARouter.getInstance().inject(this)
        LogUtil.d(TAG, "isTripCanceled:$isTripCanceled pickUpPoint:${pickUpPoint?.name}")
    }

    override fun inflateViewBinding(inflater: LayoutInflater): MapLocationBinding =
        MapLocationBinding.inflate(inflater)

    override fun onAfterViews() {
        binding.ivMine.setOnClickListener {
            if (!UserManager.hasLogin()) {
                RouterManager.router("/login/loginPage")
                return@setOnClickListener
            }
            RouterManager.navigate(this, "/profile/minePage")
        }
        // Collects while the screen is at least STARTED and restarts when it comes back, so the
        // dot is recomputed after the profile page cleared a red dot.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                RedDotManager.observeAggregateFlow(RedDotKeys.profile.root)
                    .collect(RedDotFlowCollector(this@MapLocationActivity))
            }
        }
        // Only on a fresh start: a recreated screen has been through these steps already.
        if (localSavedInstanceState == null) {
            lifecycleScope.launch {
                awaitBetaAgreement()
                if (locationPermissionTip.request(this@MapLocationActivity, permission)) {
                    clickMyLocation()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        EventTracker.trackMainPage()
        RedDotManager.refreshModuleDataSource(this, RedDotKeys.profile.root)
        updateUnreadView()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        ARouter.getInstance().inject(this)
        LogUtil.d(TAG, "onNewIntent isTripCanceled:$isTripCanceled pickUpPoint:${pickUpPoint?.name}")
    }

    /**
     * Shows the dot on the "mine" entry while the profile red dot is set.
     */
    fun updateUnreadView() {
        binding.viewUnread.isVisible = isRedDotVisible
    }

    /**
     * Returns at once unless the agreement stored under "beta_agreement" has an address and is
     * unread. Otherwise it shows the agreement sheet and returns after the user agreed, when
     * BetaAgreementCallback has marked the agreement read.
     */
    private suspend fun awaitBetaAgreement() {
        val json = MMKV.defaultMMKV().decodeString("beta_agreement", null) ?: return
        val state: AgreementState = gson(true).fromJson(json, AgreementStateTypeToken().type) ?: return
        if (!state.unread || state.agreementUrl.isBlank()) return
        suspendCancellableCoroutine { continuation ->
            AgreementDialog.create().apply {
                addOnCompleteListener(BetaAgreementCallback(continuation))
            }.show(supportFragmentManager, "beta_agreement")
        }
    }
}
