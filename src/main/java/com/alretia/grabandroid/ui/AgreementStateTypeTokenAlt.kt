/*
 * Captures the same AgreementState type for Gson as AgreementStateTypeToken does.
 */
package com.alretia.grabandroid.ui

import com.google.gson.reflect.TypeToken
import com.alretia.libbase.data.AgreementState

internal class AgreementStateTypeTokenAlt : TypeToken<AgreementState>()
