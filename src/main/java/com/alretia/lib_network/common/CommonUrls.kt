/*
 * Exposes tracking and grab base URLs, read from the provider on each access.
 */
package com.alretia.lib_network.common

import com.alretia.lib_network.NetworkComponent

object CommonUrls {
    val eventLogBaseUrl  get() =  NetworkComponent.provider.trackEventUrl
    val grabBaseUrl : String get() =  NetworkComponent.provider.grabUrl
}
