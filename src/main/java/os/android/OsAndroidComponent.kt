/*
 * Process-wide holder for the Application, its context and a host-supplied Provider; initialize
 * must run before any of them, or LogTrace, is read.
 */
package os.android

import android.app.Activity
import android.app.Application
import android.content.Context
import component.biz.BizCode
import os.android.network.api.ApiErrorCode
import os.android.network.api.RequestStrategy

object OsAndroidComponent {

    interface Provider {

        val curActivity: Activity?

        val log: LogTrace

        val requestHandlerStrategy: RequestStrategy

        val isDebug: Boolean

        val isPro: Boolean

    }

    lateinit var application: Application
        private set

    lateinit var applicationContext: Context
        private set

    lateinit var provider: Provider
        private set


    /**
     * Besides storing references, registers every ApiErrorCode with BizCode; a second call
     * overwrites the references and repeats that registration.
     */
    fun initialize(application: Application, provider: Provider) {
        this.application = application
        this.applicationContext = application.applicationContext
        this.provider = provider
        BizCode.registerBizCode(*ApiErrorCode.all.toTypedArray())
    }

}
