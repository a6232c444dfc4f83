/*
 * Supplies the base URL that ApiServiceFactory keys and builds services with.
 */
package com.alretia.lib_network

interface BaseUrlProvider {
    val baseUrl: String
}
