/*
 * Immutable holder for a clicked Place; @Keep preserves it through code shrinking.
 */
package com.alretia.modulemap.ui.commonmap

import androidx.annotation.Keep
import com.alretia.modulemap.entity.Place

@Keep
data class ImageGuideClick(val poi: Place)
