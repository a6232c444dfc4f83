/*
 * Backs PlatformRandom with ThreadLocalRandom, fetching the calling thread's generator on each
 * call so no generator instance is shared between threads.
 */
package app.random.threadlocal

import app.random.PlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalPlatformRandom : PlatformRandom() {
  /**
   * A getter rather than a stored field, so every read gets the current thread's generator.
   */
  override val impl: Random
    get() = ThreadLocalRandom.current()

  override fun nextDouble(until: Double): Double {
    return ThreadLocalRandom.current().nextDouble(until)
  }

  override fun nextInt(from: Int, until: Int): Int {
    // from is inclusive and until exclusive, as ThreadLocalRandom requires.
    return ThreadLocalRandom.current().nextInt(from, until)
  }

  override fun nextLong(until: Long): Long {
    return ThreadLocalRandom.current().nextLong(until)
  }

  override fun nextLong(from: Long, until: Long): Long {
    return ThreadLocalRandom.current().nextLong(from, until)
  }
}
