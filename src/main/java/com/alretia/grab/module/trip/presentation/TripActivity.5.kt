/*
 * Shows a trip's pick-up and drop-off on a map and offers to save the drop-off point as a
 * favorite. initMapView places a map fragment centred between the two itineraries and keeps the
 * map objects once the map reports it is ready. initFavorites drives the favorites panel from
 * three sources: events from FavoritesManager, a click that adds the favorite, and a check at
 * startup for whether the point is already saved. All coroutines run in lifecycleScope, so they
 * are cancelled when the activity is destroyed.
 */
package com.alretia.grab.module.trip.presentation

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapView
import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.presentation.visual.VisualElementManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.modulemap.extands.toLatLng
import com.alretia.modulemap.ui.commonmap.CommonMapFragment
import com.alretia.modulemap.ui.commonmap.MapInteractionListener
import com.alretia.modulemap.ui.favorites.FavoritesManager
import com.alretia.modulemap.utils.calculateSphericalCenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import os.android.mvi.ui.UiEventConsumer
import os.android.mvi.ui.UiEventDispatcher
import trip.binding.TripActivityBinding
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick
import xml.ui.view.viewVisible
import kotlin.jvm.JvmField

@Route(path = "/trip/main")
class TripActivity : BaseActivity<TripActivityBinding>()  {
    @Autowired(name = "pickUpPoint")
    @JvmField
    var pickUpPoint: Itinerary? = null

    @Autowired(name = "getOffPoint")
    @JvmField
    var getOffPoint: Itinerary? = null


    /**
     * Assigned in initMapView; reading it earlier throws.
     */
    private lateinit var mapFragment : CommonMapFragment
    /**
     * Both stay null until onMapIsReady runs.
     */
    private var mapView: MapView? = null
    private var hMap: HuaweiMap? = null

    private var visualElementManager: VisualElementManager? = null
    /**
     * The running add-favorite coroutine, kept so that repeated clicks can be ignored.
     */
    private var favoritesJob: Job? = null

    companion object

    private fun initFavorites() {
        binding.layoutFavorites.apply {
            // Routes favorite events from the manager to this layout while the activity is alive
            UiEventDispatcher(FavoritesManager.uiEvent).apply {
                addConsumer(UiEventConsumer(FavoritesManager.Event.PoiFavoriteEvent::class.java) {
                    // The button's selected state follows the event's isQr flag, and the same
                    // value is cached in FavoritesManager.
                    btnFavorites.isSelected = it.isQr
                    FavoritesManager.setQrCache(it.isQr)
                })
            }.launchIn(lifecycleScope)
            // Hidden until the existence check below finishes, so the panel never appears for a
            // point that is already saved.
            root.visibility = View.GONE
            root.onSingleClick(object : OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    if(favoritesJob?.isActive == true) return
                    favoritesJob = lifecycleScope.launch {
                        // With no drop-off point nothing is added, but the panel is still hidden.
                        getOffPoint?.let { FavoritesManager.addFavorite(it) }
                        root.visibility = View.GONE
                    }
                }
            })
            lifecycleScope.launch {
                val exist = FavoritesManager.exist(getOffPoint?.place_id ?: "")
                // Shown only when the point is not yet a favorite.
                root.visibility = (!exist).viewVisible()
            }
        }
    }

    private fun initMapView() {
        val center =
            calculateSphericalCenter(
                listOf( pickUpPoint.toLatLng(),getOffPoint.toLatLng())
            )
        mapFragment = CommonMapFragment.newInstance(true, center, 0f, false,mapInteractionListener = object : MapInteractionListener {

            // Map clicks are ignored on this screen
            override fun onMapClick(latLng: LatLng) {
            }

            override fun onMapIsReady(mapView: MapView, hMap: HuaweiMap) {
                super.onMapIsReady(mapView, hMap)
                // Created only once the map exists, so it stays null before this callback.
                visualElementManager = VisualElementManager(this@TripActivity,hMap)
                this@TripActivity.hMap = hMap
                this@TripActivity.mapView = mapView
                hMap.uiSettings.isZoomControlsEnabled = false
                hMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 16f))
                adjustMapVisibleRegion()
            }
        }, false)
        // replace swaps out any fragment already in the mapView container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.mapView,mapFragment)
            .commit()
    }
}
