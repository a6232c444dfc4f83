/*
 * Suspends while collecting the app's new-version flag flow, handing each value to an
 * UnreadUpdateCollector bound to the activity.
 */
package com.alretia.grabandroid.ui

import com.alretia.grab.libcommon.version_update.AppVersionUpdateService

class VersionUpdateCollect(
    private val activity: MapLocationActivity
) {
    suspend operator fun invoke(){
        AppVersionUpdateService.hasNewVersion.collect(UnreadUpdateCollector(activity))
    }
}
