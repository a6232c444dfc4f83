/*
 * The key of one bus channel: its name and the type of the data it carries. Keys with the same
 * name share a channel.
 */
package com.alretia.libbase.bus

import kotlin.reflect.KClass

data class EventKey<T>(val name: String, val type: KClass<T & Any>)

/** One item of a channel: the data and the version it was posted with (versions only grow). */
data class VersionedEvent<T>(val version: Long, val data: T?)
