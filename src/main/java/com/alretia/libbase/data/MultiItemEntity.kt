/*
 * Declares a read-only integer itemType that every implementing type must provide.
 */
package com.alretia.libbase.data

interface MultiItemEntity {
    val itemType: Int
}
