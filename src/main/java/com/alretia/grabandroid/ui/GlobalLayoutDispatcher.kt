/*
 * Relays each global-layout pass to a MapLocationActivity handler, along with the payload stored
 * at construction.
 */
package com.alretia.grabandroid.ui

import android.view.ViewTreeObserver
import java.io.Serializable
import kotlin.jvm.internal.Ref

class GlobalLayoutDispatcher(val activity: MapLocationActivity, val payload: Serializable, val kind: Int) :
  ViewTreeObserver.OnGlobalLayoutListener {

  override fun onGlobalLayout() {
    // Kind 0 picks the confirm-visibility handler and any other kind the map-container one; a
    // payload of the wrong type fails the cast.
    when (kind) {
      0 -> MapLocationActivity.onConfirmVisibilityLayout(activity, payload as Ref.BooleanRef)
      else -> MapLocationActivity.onMapContainerLayout(activity, payload as Ref.IntRef)
    }
  }
}
