/*
 * Toggles the favorites panel on a POI favorite event. The root's visibility comes from
 * viewVisible applied to the negation of isSave, so saving and unsaving produce opposite states.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.modulemap.databinding.MapTripFavoritesBinding
import com.alretia.modulemap.ui.favorites.FavoritesManager
import xml.ui.view.viewVisible

class FavoritesEventCollector(
    private val binding: MapTripFavoritesBinding
) {
    suspend operator fun invoke(event: FavoritesManager.Event.PoiFavoriteEvent) {
        binding.root.visibility = viewVisible(!event.isSave)
    }
}
