/*
 * Four fixed status values that wrap an Int. The private constructor prevents any others.
 */
package xml.ui.page

@JvmInline
value class Status private constructor(val id: Int) {
    companion object {
        val failure = Status(-1)
        val loading = Status(0)
        val content = Status(1)
        val empty = Status(2)
    }
}
