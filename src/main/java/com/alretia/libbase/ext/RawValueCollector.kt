/*
 * Hands every value to block unchanged and keeps no state; the unchecked cast only narrows T? to
 * T.
 */
package com.alretia.libbase.ext

import kotlinx.coroutines.flow.FlowCollector

/**
 * @param block invoked with every emitted value
 */
class RawValueCollector<T>(
    private val block: suspend (T) -> Unit
)  : FlowCollector<T?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T?) {

        block(value as T)
    }
}
