/*
 * Tracks the activities that are alive, in creation order, through the Application's lifecycle
 * callbacks, and tells AppStatusListeners when the app moves between foreground and background
 * (the first activity started, the last one stopped). GrabApplication calls init in onCreate.
 */
package com.alretia.libbase.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

object ActivityTracker : Application.ActivityLifecycleCallbacks {
    private val activities = CopyOnWriteArrayList<Activity>()
    private val listeners = CopyOnWriteArrayList<AppStatusListener>()
    private var application: Application? = null
    private var startedCount = 0

    /** The activities alive now, the oldest first. */
    val allActivity: List<Activity>
        get() = activities.toList()

    fun init(app: Application) {
        // A second init (a new Application in the same process) replaces the old registration.
        application?.unregisterActivityLifecycleCallbacks(this)
        activities.clear()
        startedCount = 0
        application = app
        app.registerActivityLifecycleCallbacks(this)
    }

    fun getCurrentActivity(): Activity? = activities.lastOrNull()

    /** The top activity's simple class name (e.g. "TripActivity"), empty when there is none. */
    fun getCurrentActivityName(): String = getCurrentActivity()?.javaClass?.simpleName.orEmpty()

    fun finishActivity(clazz: Class<*>) {
        activities.filter { it.javaClass == clazz }.forEach { it.finish() }
    }

    fun finishAllActivities() {
        activities.forEach { it.finish() }
    }

    fun finishAllActivitiesWithout(clazz: Class<*>) {
        activities.filter { it.javaClass != clazz }.forEach { it.finish() }
    }

    fun registerAppStatusListener(listener: AppStatusListener) {
        listeners.addIfAbsent(listener)
    }

    fun unRegisterAppStatusListener(listener: AppStatusListener) {
        listeners.remove(listener)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        if (startedCount++ == 0) listeners.forEach { it.onForeground() }
    }

    override fun onActivityResumed(activity: Activity) {
        // The resumed activity is the current one.
        if (activities.remove(activity)) activities.add(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0 && --startedCount == 0) listeners.forEach { it.onBackground() }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }
}
