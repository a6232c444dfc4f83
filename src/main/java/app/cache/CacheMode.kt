/*
 * Lists three cache storage choices, with HASH_MAP exposed as DEFAULT.
 */
package app.cache

/**
 * 描述：用于内存管理
 */
enum class CacheMode {

    /**
     * 稀疏数组
     */
    SPARSE_ARRAY,

    /**
     * HashMap
     */
    HASH_MAP,

    /**
     * 不使用缓存
     */
    NO_CACHE;

    companion object {
        val DEFAULT: CacheMode = HASH_MAP
    }

}
