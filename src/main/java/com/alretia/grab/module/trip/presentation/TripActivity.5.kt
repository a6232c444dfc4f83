/*
 * The part of TripActivity that waits on FavoritesManager (modulemap favorites, which does not
 * compile yet). Everything else of the class stands in TripActivity.kt. Once FavoritesManager
 * builds, initFavorites moves there, called as the last line of onAfterViews, and this piece is
 * deleted.
 */
package com.alretia.grab.module.trip.presentation

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alretia.libbase.base.BaseActivity
import com.alretia.modulemap.ui.favorites.FavoritesManager
import kotlinx.coroutines.launch
import os.android.mvi.ui.UiEventConsumer
import os.android.mvi.ui.UiEventDispatcher
import trip.binding.TripActivityBinding
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick
import xml.ui.view.viewVisible

@Route(path = "/trip/main")
class TripActivity : BaseActivity<TripActivityBinding>() {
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
}
