/*
 * After a 100 ms pause, fires the my-location button's click handler.
 */
package com.alretia.grabandroid.ui

import kotlinx.coroutines.delay

suspend fun MapLocationActivity.clickMyLocation() {
    // 定位到用户当前位置
    delay(100L)
    binding.ivToMyLocation.performClick()
}
