/*
 * Holds one process-wide Provider that supplies version info and update tips.
 */
package com.quatenex.update

import androidx.fragment.app.FragmentActivity

import component.biz.BizResult

object VersionUpdateComponent {
    /**
     * Reading this before initialize throws UninitializedPropertyAccessException; a later
     * initialize replaces the stored provider.
     */
    lateinit var provider: Provider
        private set

    fun initialize(provider: Provider) {
        this.provider = provider
    }

    interface Provider {
        suspend fun getVersionInfo(): BizResult<VersionInfo>?
        suspend fun tipUpdate(activity: FragmentActivity, versionInfo: VersionInfo): Boolean? = false
    }
}
