/*
 * Result states PageLoader emits, each tagged with the LoadType that produced it.
 */
package com.alretia.libbase.listloader

sealed class LoadResult<T> {

    abstract val loadType: LoadType

    data class Loading<T>(override val loadType: LoadType) : LoadResult<T>()

    /**
     * version defaults to creation time, so equal data from separate loads usually compares
     * unequal.
     */
    data class Success<T>(
        override val loadType: LoadType,
        val data: List<T>,
        val isLastPage: Boolean,
        val version: Long = System.currentTimeMillis(),
    ) : LoadResult<T>()

    data class Error<T>(override val loadType: LoadType, val throwable: Throwable) : LoadResult<T>()

}
