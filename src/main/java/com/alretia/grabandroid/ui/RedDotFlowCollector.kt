/*
 * Each emitted RedDotState sets the activity's red-dot flag and then refreshes the unread view, so
 * the refresh sees the new flag.
 */
package com.alretia.grabandroid.ui

import com.alretia.libbase.reddot.core.RedDotState
import kotlinx.coroutines.flow.FlowCollector

class RedDotFlowCollector(val activity: MapLocationActivity) : FlowCollector<RedDotState> {
  override suspend fun emit(value: RedDotState) {
    activity.isRedDotVisible = value.shouldShow() // 控制红点显示/隐藏
    activity.updateUnreadView()
  }
}
