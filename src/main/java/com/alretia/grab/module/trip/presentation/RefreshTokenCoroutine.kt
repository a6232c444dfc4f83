/*
 * Refreshes the GRAB token, sending the activity's current phone number as the phoneNumber body
 * parameter.
 */
package com.alretia.grab.module.trip.presentation

import android.util.ArrayMap
import grab.user.data.token.TokenProviderRegistry
import grab.user.data.token.TokenType

internal suspend fun refreshTokenCoroutine(activity: TripActivity) {
            val bodyParams = ArrayMap<String, String>().apply {
                // A null phone number is sent as an empty string rather than being left out.
                put("phoneNumber", activity.phoneNumber ?: "")
            }
            TokenProviderRegistry.get(TokenType.GRAB)
                .refreshToken(bodyParams, "用户更新完手机号刷新token")
        }
