/*
 * Bridges a completion callback to a suspended coroutine by resuming it with Unit, so onComplete
 * must fire only once.
 */
package com.alretia.grabandroid.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import os.android.enable.OnCompleteListener

internal class CompletionResumer(
    private val continuation: Continuation<Unit>
) : OnCompleteListener {
    override fun onComplete() {
        continuation.resume(Unit)
    }
}
