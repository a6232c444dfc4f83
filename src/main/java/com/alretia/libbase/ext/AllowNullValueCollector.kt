/*
 * Works like DistinctValueCollector, except that null is always delivered, even as the first value
 * or twice in a row.
 */
package com.alretia.libbase.ext

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * 值改变或为 null 时执行 collector，并更新 lastValue
 * @param lastValue 用于跟踪上一个发出的事件的对象
 * @param collector 事件数据变化时(包括null)要执行的 lambda
 */
class AllowNullValueCollector<T>(
    private val lastValue: Ref.ObjectRef<T?>,
    private val collector: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value != null && value == lastValue.element) return // 如果值相同，则跳过

        // Storing null means the next non-null value always counts as changed and is delivered.
        lastValue.element = value
        collector(value)
    }
}
