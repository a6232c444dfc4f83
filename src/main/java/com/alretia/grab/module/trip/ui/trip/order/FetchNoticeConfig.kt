/*
 * Suspends on the given API's notice config call and returns its response unchanged, with no error
 * handling or state update here.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.lib_network.api.CommonApi
import com.alretia.lib_network.data.AnnouncementInfo
import com.alretia.lib_network.data.CommonResponse

internal class FetchNoticeConfig {
    suspend operator fun invoke(api: CommonApi): CommonResponse<AnnouncementInfo> {
        return api.getNoticeConfig()
    }
}
