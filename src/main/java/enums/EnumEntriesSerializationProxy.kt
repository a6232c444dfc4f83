/*
 * Stands in for an entries list during Java serialization, keeping only the enum class and
 * rebuilding entries from its constants.
 */
package enums

import java.io.Serializable

@OptIn(ExperimentalStdlibApi::class)
class EnumEntriesSerializationProxy<E : Enum<E>>(entries: Array<E>) : Serializable {
    @Suppress("UNCHECKED_CAST")
    private val enumClass = entries.javaClass.componentType as Class<E>

    @Suppress("unused")
    private fun readResolve(): Any = enumEntries(enumClass.enumConstants)

    private companion object {
        private const val serialVersionUID: Long = 0
    }
}
