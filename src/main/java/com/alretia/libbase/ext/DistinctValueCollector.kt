/*
 * Forwards a value to block only when it differs, by equals, from the one in the shared Ref,
 * recording it first.
 */
package com.alretia.libbase.ext

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * 仅当值真正改变时才执行 block，并更新 lastValue
 * @param lastValue 用于跟踪上一个发出的事件的对象
 * @param block 事件数据变化时要执行的 lambda
 */
class DistinctValueCollector<T>(
    private val lastValue: Ref.ObjectRef<T?>,
    private val block: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The Ref starts at null, so a leading null counts as already seen and is skipped.
        if (value == lastValue.element) return // 如果值相同，则跳过
        lastValue.element = value
        block(value)
    }
}
