/*
 * Stores one module-wide ProviderConfig; initialize must run before provider is read, or the
 * lateinit access throws.
 */
package com.alretia.grab.module.trip

import android.app.Activity

object TripModuleRegistry {
    class ProviderConfig(val mainActivityClazz: Class<out Activity>)

    lateinit var provider: ProviderConfig
        private set

    fun initialize(provider: ProviderConfig) {
        this.provider = provider
    }
}
