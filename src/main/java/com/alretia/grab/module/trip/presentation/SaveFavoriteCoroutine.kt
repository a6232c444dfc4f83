/*
 * Saves the trip's drop-off point as a favorite, reports the save to favorites tracking, and then
 * hides the favorites view.
 */
package com.alretia.grab.module.trip.presentation

import android.view.View
import com.alretia.libbase.util.ToastHelper
import com.alretia.modulemap.databinding.MapTripFavoritesBinding
import com.alretia.modulemap.ui.favorites.FavoritesManager
import com.alretia.modulemap.ui.favorites.FavoritesTracker

internal suspend fun saveFavoriteCoroutine(activity: TripActivity, binding: MapTripFavoritesBinding) {
        val offPoi = activity.getOffPoint
        // With no drop-off point, nothing is saved and the user gets a short toast, while the
        // favorites view stays visible.
        if (offPoi == null) {
            ToastHelper.showShort("收藏失败，下车点不存在")
            return
        }
        val favorite = FavoritesManager.save(activity, offPoi)
        val capturedFavorite = favorite
        // A null result from FavoritesManager.save ends quietly, with no tracking event and no
        // change to the view.
        if (capturedFavorite == null) {
            return
        }
        // 埋点上报
        FavoritesTracker().opPOI(
            favoritesScene = FavoritesTracker.FavoritesScene.tripCreate,
            page = "TripActivity",
            remarkName = capturedFavorite.name,
            downCarPoi = offPoi,
        )
        // Reached only after a successful save and tracking call.
        binding.root.visibility = View.GONE
    }
