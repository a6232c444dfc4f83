/*
 * Forwards the medias list of every incoming FeedbackVM state to the downstream collector, even
 * when it equals the previous list.
 */
package com.alretia.grab.module.profile.ui.activity

import android.net.Uri
import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import kotlinx.coroutines.flow.FlowCollector

class MediasCollector(val collector: FlowCollector<List<Uri?>>) :
    FlowCollector<FeedbackVM.State> {
    override suspend fun emit(value: FeedbackVM.State) {
        collector.emit(value.medias)
    }
}
