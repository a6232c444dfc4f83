/*
 * Supplies CreationExtras for a ViewModel lookup. It returns the given producer's result when that
 * is non-null, and otherwise the activity's default extras, read on each call.
 */
package com.alretia.grabandroid.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// ViewModel CreationExtras 的生产者
class ActivityExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // 优先使用外部传入的Extras，如果不存在或为null，则回退到默认实现
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
