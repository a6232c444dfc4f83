/*
 * Generic envelope for a decrypted deeplink: an action name plus typed data.
 */
package com.alretia.grabandroid.component.deeplink

import androidx.annotation.Keep

@Keep
class DeeplinkPayload<T>(val action: String?, val data: T?)
