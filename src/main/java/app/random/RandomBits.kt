/*
 * Bit helper for the Random subclasses: keeps the top bitCount bits of a 32-bit value.
 */
package app.random

internal object RandomBits {
  /** The upper bitCount bits of value as the low bits of the result; bitCount 0 gives 0. */
  fun takeUpperBits(value: Int, bitCount: Int): Int = value.ushr(32 - bitCount) and (-bitCount).shr(31)
}
