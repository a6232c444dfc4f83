/*
 * Gives each string key one shared MutableLiveData, created on first use and cast to the caller's
 * type.
 */
package app.bus

import androidx.lifecycle.MutableLiveData

object EventBus {
    private val busMap = mutableMapOf<String, MutableLiveData<Any>>()

    fun <T : Any> with(key: String): MutableLiveData<T> {
        val ref = busMap.getOrPut(key) { MutableLiveData() }
        return ref as MutableLiveData<T>
    }
}
