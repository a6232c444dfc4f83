/*
 * Exposes an enum's constants as a read-only list that finds members by ordinal instead of
 * scanning, and serializes through a proxy.
 */
package enums

import java.io.Serializable
import kotlin.SinceKotlin
import kotlin.enums.EnumEntries

@SinceKotlin("1.8")
@OptIn(ExperimentalStdlibApi::class)
class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int get() = entries.size

    override fun contains(element: T): Boolean {
        // A constant counts as present only if the array slot at its ordinal holds that same
        // constant; getOrNull gives null for ordinals past the end.
        return entries.getOrNull(element.ordinal) == element
    }

    override operator fun get(index: Int): T {
        // Report a list index error rather than an array one
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        // This relies on the array being in ordinal order, so a constant's ordinal is its index.
        val ordinal = element.ordinal
        if (entries.getOrNull(ordinal) != element)
            return -1
        return ordinal
    }

    override fun lastIndexOf(element: T): Int {
        // Each constant appears once, so its last index equals its first.
        return indexOf(element)
    }

    /**
     * Java serialization writes the proxy in place of this list.
     */
    private fun writeReplace(): Any = EnumEntriesSerializationProxy(entries)
}
