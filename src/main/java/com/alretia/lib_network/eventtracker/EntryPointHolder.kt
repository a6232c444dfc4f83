/*
 * Keeps the chain of screens the user came through, for the parentEntryPoint of tracked events.
 * init registers activity callbacks on the application: a resumed activity is appended as a
 * PageVisit (its simple class name and the identity of the instance), resuming an activity
 * already in the chain drops the screens after it (the user went back), and a destroyed activity
 * leaves the chain. path joins the page names from the first to the current one with ">", e.g.
 * "MapLocationActivity>TripActivity", and is null while no activity is in the chain.
 */
package com.alretia.lib_network.eventtracker

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

object EntryPointHolder {

    private val visits = mutableListOf<PageVisit>()
    private var registeredOn: Application? = null

    val path: String?
        get() = synchronized(visits) {
            if (visits.isEmpty()) null else visits.joinToString(">") { it.pageName }
        }

    fun init(context: Context) {
        val app = context.applicationContext as? Application ?: return
        if (registeredOn === app) return
        registeredOn?.unregisterActivityLifecycleCallbacks(callbacks)
        registeredOn = app
        synchronized(visits) { visits.clear() }
        app.registerActivityLifecycleCallbacks(callbacks)
    }

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            val id = System.identityHashCode(activity)
            synchronized(visits) {
                val index = visits.indexOfFirst { it.lastResumedId == id }
                if (index >= 0) {
                    while (visits.size > index + 1) visits.removeAt(visits.size - 1)
                } else {
                    visits += PageVisit(activity.javaClass.simpleName, id)
                }
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            val id = System.identityHashCode(activity)
            synchronized(visits) { visits.removeAll { it.lastResumedId == id } }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
