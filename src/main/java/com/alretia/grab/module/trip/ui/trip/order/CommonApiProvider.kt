/*
 * Fetches the CommonApi service from ApiServiceFactory each time the lambda is invoked.
 */
package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.api.CommonApi

internal val CommonApiProvider: () -> CommonApi = {
    ApiServiceFactory.getApiService(CommonApi::class.java)
}
