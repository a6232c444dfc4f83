/*
 * Lifecycle-bound subscriptions to bus events: each call launches a coroutine in the owner's
 * lifecycleScope that counts itself as an observer of the key and calls onEvent with data taken
 * from versioned flow items. A version is delivered at most once because each subscription keeps
 * its own last delivered version. Plain events are collected for the whole lifetime of the
 * subscription and held back while the owner is below STARTED. Sticky events are collected only
 * while the owner is STARTED, and the replay on each restart is filtered by version. Completion of
 * the returned Job, whether by cancellation or failure, lowers the observer count again.
 */
package com.alretia.libbase.bus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlin.PublishedApi
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Observer management for EventBus.
 *
 * Handles:
 * - Lifecycle-aware subscription
 * - Active observer counting
 * - Subscription state logging
 */
@PublishedApi
internal object EventBusObserver {

    /**
     * Below any version, so the first item, even with version 0, passes the version check.
     */
    private const val INITIAL_VERSION = -1L

    /**
     * Internal subscription for events that follows subscriber lifecycle.
     *
     * Events are delivered immediately while the owner is at least STARTED.
     * Events arriving below STARTED are stored (latest wins) and delivered once STARTED again.
     */
    fun <T> observeEvent(
        owner: LifecycleOwner,
        eventKey: EventKey<T>,
        onEvent: (T) -> Unit
    ): Job {
        val flow = BusFunctions.event(eventKey)
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            EventLogger.logError("observeInternal", eventKey, exception)
        }

        // Shared by the collector and the STARTED block, both running in the same subscription
        // coroutine.
        var lastVersion = INITIAL_VERSION
        var pendingEvent: VersionedEvent<T>? = null
        var observerCounted = false

        val job = owner.lifecycleScope.launch(exceptionHandler) {
            BusFunctions.incrementObserver(eventKey)
            observerCounted = true
            EventLogger.log("Subscribed", eventKey)

            // UNDISPATCHED starts collecting before repeatOnLifecycle suspends, so an event sent
            // right after subscribing is not missed.
            val dataJob = launch(start = CoroutineStart.UNDISPATCHED) {
                flow.collect { versioned ->
                    if (versioned.version <= lastVersion) return@collect

                    // Below STARTED, only the newest event is kept. If versions 3 and then 5
                    // arrive while stopped, only 5 is delivered on start.
                    if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        // Visible UI — deliver immediately.
                        versioned.data?.let { onEvent(it) }
                        // Versions still advance when data is null, even though onEvent is not
                        // called.
                        lastVersion = versioned.version
                    } else {
                        // Not started — store only (latest wins).
                        pendingEvent = versioned
                    }
                }
            }

            // Runs again on every entry to STARTED and returns only when the lifecycle is
            // DESTROYED.
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // On start — deliver pending if any.
                pendingEvent?.let { pending ->
                    if (pending.version > lastVersion) {
                        pending.data?.let { onEvent(it) }
                        lastVersion = pending.version
                        pendingEvent = null
                    }
                }
            }

            // The parent coroutine cannot complete while this child keeps collecting, so it must
            // be cancelled here.
            dataJob.cancel()
        }

        // Runs on normal completion, cancellation and failure, matching the increment above
        // when the body got to run it.
        job.invokeOnCompletion {
            if (observerCounted) BusFunctions.decrementObserver(eventKey)
        }

        return job
    }

    /**
     * Internal subscription for sticky events that follows subscriber lifecycle.
     *
     * Sticky replay is only collected while the owner is at least STARTED.
     */
    fun <T> observeStickyEvent(
        owner: LifecycleOwner,
        eventKey: EventKey<T>,
        initialValue: T?,
        onEvent: (T) -> Unit
    ): Job {
        val flow = BusFunctions.sticky(eventKey, initialValue)
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            EventLogger.logError("observeInternal", eventKey, exception)
        }

        var lastVersion = INITIAL_VERSION
        var observerCounted = false

        val job = owner.lifecycleScope.launch(exceptionHandler) {
            BusFunctions.incrementObserver(eventKey)
            observerCounted = true
            EventLogger.log("Subscribed", eventKey)

            // Collection restarts on every entry to STARTED, so the sticky replay arrives again.
            // Checking against lastVersion stops the same value being delivered twice.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { versioned ->
                    if (versioned.version > lastVersion) {
                        versioned.data?.let { onEvent(it) }
                        lastVersion = versioned.version
                    }
                }
            }
        }

        job.invokeOnCompletion {
            if (observerCounted) BusFunctions.decrementObserver(eventKey)
        }

        return job
    }

}
