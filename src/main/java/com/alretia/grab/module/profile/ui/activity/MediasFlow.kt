/*
 * Turns the state flow into a Flow of media Uri lists. Collecting it collects the source and
 * relays each state's medias through MediasCollector.
 */
package com.alretia.grab.module.profile.ui.activity

import android.net.Uri
import com.alretia.grab.module.profile.viewmodel.FeedbackVM
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MediasFlow(val flow: Flow<FeedbackVM.State>) : Flow<List<Uri?>> {
    override suspend fun collect(collector: FlowCollector<List<Uri?>>) {
        flow.collect(MediasCollector(collector))
    }
}
