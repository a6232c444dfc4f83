/*
 * Same rule as ActivityExtrasProducer: the producer's non-null result wins. A null producer, or a
 * null result, falls back to the activity's default extras.
 */
package com.alretia.grabandroid.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// ViewModel CreationExtras 的生产者
class ActivityExtrasProducer2(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // 优先使用外部传入的Extras，如果不存在或为null，则回退到默认实现
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
