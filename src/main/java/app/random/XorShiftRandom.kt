/*
 * Produces pseudo-random ints from a five-word xorshift register plus an added counter; the other
 * Random methods draw their bits from nextInt.
 */
package app.random

import java.io.Serializable
import kotlin.random.Random

class XorShiftRandom(
  private var x: Int,
  private var y: Int,
  private var z: Int,
  private var w: Int,
  private var v: Int,
  private var addend: Int
) : Random(), Serializable {

  init {
    // An all-zero register would yield only zeros, so at least one of the five words must be set;
    // addend is not checked.
    require((x or y or z or w or v) != 0) {
      "Initial state must have at least one non-zero element."
    }
    // Discards 64 outputs to mix weak seeds.
    repeat(64) {
      nextInt()
    }
  }

  constructor(seed1: Int, seed2: Int) : this(
      seed1,
      seed2,
      0,
      0,
      seed1.inv(),
      (seed1 shl 10) xor (seed2 ushr 4)
  )

  override fun nextBits(bitCount: Int): Int = RandomBits.takeUpperBits(nextInt(), bitCount)

  override fun nextInt(): Int {
    var t = x
    t = t xor (t ushr 2)
    x = y
    y = z
    z = w
    val v0 = v
    w = v0
    t = t xor (t shl 1)
    t = t xor v0
    t = t xor (v0 shl 4)
    v = t
    addend += 362437
    return t + addend
  }

  private companion object {
    private const val serialVersionUID: Long = 0
  }
}
