/*
 * A kotlin.random.Random that draws its bits from a java.util.Random supplied by the subclass.
 */
package app.random

abstract class PlatformRandom : kotlin.random.Random() {
  abstract val impl: java.util.Random

  override fun nextBits(bitCount: Int): Int = RandomBits.takeUpperBits(impl.nextInt(), bitCount)
}
