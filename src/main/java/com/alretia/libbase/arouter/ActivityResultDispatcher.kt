/*
 * Holds one pending result callback per request code. Posting invokes and then drops it, so each
 * observer fires at most once.
 */
package com.alretia.libbase.arouter

object ActivityResultDispatcher {
    private val resultMap = mutableMapOf<Int, (Any?) -> Unit>()

    fun observe(requestCode: Int, callback: (Any?) -> Unit) {
        resultMap[requestCode] = callback
    }

    fun postResult(requestCode: Int, result: Any?) {
        resultMap[requestCode]?.invoke(result)
        resultMap.remove(requestCode)
    }
}
