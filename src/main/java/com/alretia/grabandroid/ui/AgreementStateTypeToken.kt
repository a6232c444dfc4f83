/*
 * Captures the AgreementState type so Gson can deserialize it by reflection.
 */
package com.alretia.grabandroid.ui

import com.google.gson.reflect.TypeToken
import com.alretia.libbase.data.AgreementState

internal class AgreementStateTypeToken : TypeToken<AgreementState>()
