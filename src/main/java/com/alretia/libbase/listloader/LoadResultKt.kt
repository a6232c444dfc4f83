/*
 * Only a Success with no items counts as empty; Loading and Error never do.
 */
package com.alretia.libbase.listloader

fun <T> LoadResult<T>.isEmpty(): Boolean {
    (this as? LoadResult.Success)?.let {
        return it.data.isEmpty()
    }
    return false
}
