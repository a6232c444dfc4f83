/*
 * Defines how a parsed deeplink is handed to a running activity.
 */
package component.deeplink

import android.app.Activity

interface DeeplinkDispatchStrategy {

    fun onDispatchDeeplink(activity: Activity, deepLink: DeepLink)

    /**
     * Default strategy that ignores every deeplink.
     */
    object NoOpDispatchStrategy : DeeplinkDispatchStrategy{
        override fun onDispatchDeeplink(activity: Activity, deepLink: DeepLink) {
        }
    }

}
