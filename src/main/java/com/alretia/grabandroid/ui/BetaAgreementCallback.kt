/*
 * Resumes a suspended coroutine when the user agrees. It first reads the JSON AgreementState
 * stored under "beta_agreement" in the default MMKV store and writes it back with unread cleared.
 * A missing entry is left untouched.
 */
package com.alretia.grabandroid.ui

import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.alretia.libbase.data.AgreementState
import com.alretia.libbase.ext.gson
import com.alretia.libbase.ext.toJson
import com.alretia.libbase.util.LogUtil
import os.android.enable.OnCompleteListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class BetaAgreementCallback(private val continuation: Continuation<Unit>) : OnCompleteListener {

  override fun onComplete() {
    LogUtil.d(msg = "OnAgreeButtonClick")
    val kv = MMKV.defaultMMKV()
    val oldJson = kv.decodeString("beta_agreement", null)
    val oldState = if (oldJson != null) {
      gson(true).fromJson<AgreementState>(
        oldJson,
        object : TypeToken<AgreementState>() {}.type
      )
    } else {
      null
    }
    // Mark the stored agreement as read once the user agrees
    if (oldState != null && oldState.unread) {
      kv.encode("beta_agreement", oldState.copy(unread = false).toJson())
    }

    // Resume runs after the write, and also when nothing was stored, so the waiting coroutine
    // continues either way.
    continuation.resume(Unit)
  }
}
