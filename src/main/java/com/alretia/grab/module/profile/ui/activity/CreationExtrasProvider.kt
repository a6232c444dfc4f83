/*
 * Supplies CreationExtras for a view model. It uses the producer's result when the producer exists
 * and returns non-null, otherwise the activity's defaultViewModelCreationExtras.
 */
package com.alretia.grab.module.profile.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(val extrasProducer: (() -> CreationExtras?)?,
                             val activity: ComponentActivity
) : () ->CreationExtras {
    override fun invoke(): CreationExtras {
         return if (null != extrasProducer) {
                    // A producer that returns null falls back the same way as having no producer.
                    extrasProducer() ?: activity.defaultViewModelCreationExtras
                } else {
            activity.defaultViewModelCreationExtras
                }
    }
}
