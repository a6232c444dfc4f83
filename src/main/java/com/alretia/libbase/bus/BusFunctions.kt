/*
 * The channels behind the bus: per key name a flow of plain events (no replay, buffered so a post
 * never suspends) and a flow of sticky events (the newest value is replayed to each new
 * collector), a global version counter and the number of observers per key.
 */
package com.alretia.libbase.bus

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

@PublishedApi
internal object BusFunctions {

    private val version = AtomicLong(0)
    private val events = ConcurrentHashMap<String, MutableSharedFlow<VersionedEvent<Any?>>>()
    private val stickies = ConcurrentHashMap<String, MutableSharedFlow<VersionedEvent<Any?>>>()
    private val observers = ConcurrentHashMap<String, AtomicInteger>()

    private fun channel(map: ConcurrentHashMap<String, MutableSharedFlow<VersionedEvent<Any?>>>, name: String, replay: Int) =
        map.computeIfAbsent(name) { MutableSharedFlow(replay, 64, BufferOverflow.DROP_OLDEST) }

    @Suppress("UNCHECKED_CAST")
    fun <T> event(key: EventKey<T>): Flow<VersionedEvent<T>> =
        channel(events, key.name, 0) as Flow<VersionedEvent<T>>

    /** Before the first post, a non-null initial value is delivered with version 0. */
    @Suppress("UNCHECKED_CAST")
    fun <T> sticky(key: EventKey<T>, initialValue: T?): Flow<VersionedEvent<T>> {
        val flow = channel(stickies, key.name, 1)
        return flow.onStart { if (flow.replayCache.isEmpty() && initialValue != null) emit(VersionedEvent<Any?>(0, initialValue)) }
            .map { it as VersionedEvent<T> }
    }

    fun post(key: EventKey<*>, data: Any?, sticky: Boolean) {
        val item = VersionedEvent<Any?>(version.incrementAndGet(), data)
        channel(if (sticky) stickies else events, key.name, if (sticky) 1 else 0).tryEmit(item)
        EventLogger.log(if (sticky) "PostSticky" else "Post", key)
    }

    fun incrementObserver(key: EventKey<*>) = observers.computeIfAbsent(key.name) { AtomicInteger() }.incrementAndGet()

    fun decrementObserver(key: EventKey<*>) = observers[key.name]?.decrementAndGet()

    @JvmStatic
    fun invokeFunction(function: Function1<Any?, Any?>, value: Any?): Any? = function(value)

    @JvmStatic
    fun invokeMappingFunction(function: Function1<Any?, Any?>, value: Any?): Any? = function(value)

    @JvmStatic
    fun invokeComputeFunction(function: Function1<Any?, Any?>, value: Any?): Any? = function(value)

    @JvmStatic
    fun invokeTransformFunction(function: Function1<Any?, Any?>, value: Any?): Any? = function(value)
}
