/*
 * Holds one text segment, its color Int and an optional click callback that defaults to null.
 */
package com.alretia.libbase.data

data class ClickableTextPart(
    val text: String,
    val color: Int,
    val onClick: (() -> Unit)? = null
)
