/*
 * Supplies view models to a ViewModelProvider: it builds only TripViewModel2, giving it the
 * vehicle repository passed to the factory, and rejects every other requested class.
 */
package com.alretia.grab.module.trip.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alretia.grab.module.trip.data.repository.VehicleRepositoryImpl
import com.alretia.grab.module.trip.presentation.viewmodel.TripViewModel2

@Suppress("UNCHECKED_CAST")
class TripViewModelFactory(private val repository: VehicleRepositoryImpl) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TripViewModel2::class.java)) {
            return TripViewModel2(repository) as T
        }
        // Any class that TripViewModel2 can't be assigned to ends here with
        // IllegalArgumentException.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
