/*
 * Checks the random number sources and the small util2 helpers under Robolectric. XorShiftRandom
 * is compared draw for draw with Kotlin's own generator, the thread-local random is sampled
 * repeatedly to check the bounds of each range, and the byte-array, random-string and
 * system-property helpers are checked for lengths, formats and fallback values.
 */
package app.random

import android.app.Application
import android.os.Build
import app.random.threadlocal.ThreadLocalPlatformRandom
import app.util2.ByteArrays
import app.util2.RandomUtil
import app.util2.SystemPropertyReader
import java.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** XorShiftRandom, the thread-local random, and the util2 byte-array, random and system-property helpers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RandomAndUtilTest {

    @Test
    fun xorShiftMatchesKotlinXorWowForSameSeed() {
        // kotlin.random.Random(42) is the xorwow generator seeded (42, 0), so both streams must agree.
        val reference = kotlin.random.Random(42)
        val random = XorShiftRandom(42, 0)
        assertEquals(List(8) { reference.nextInt() }, List(8) { random.nextInt() })
        // Bounded draws must match as well, so the reduction of a raw value into 0 until 10 has to
        // agree with Kotlin's, not just the raw stream.
        assertEquals(List(20) { reference.nextInt(10) }, List(20) { random.nextInt(10) })
    }

    @Test
    fun xorShiftRefusesAllZeroState() {
        // The first five arguments are zero and only the sixth is 7, and construction must still
        // throw IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { XorShiftRandom(0, 0, 0, 0, 0, 7) }
    }

    @Test
    fun threadLocalRandomKeepsRanges() {
        val random = ThreadLocalPlatformRandom()
        // Fifty rounds make an out-of-range draw likely to show up; upper bounds are exclusive, so
        // nextInt(5, 7) may give only 5 or 6.
        repeat(50) {
            assertTrue(random.nextInt(5, 7) in 5 until 7)
            assertTrue(random.nextLong(3L) in 0L until 3L)
            assertTrue(random.nextLong(10L, 12L) in 10L until 12L)
            assertTrue(random.nextDouble(2.0).let { it >= 0.0 && it < 2.0 })
        }
    }

    @Test
    fun byteArraysCloneCopiesAndMapsNullToEmpty() {
        val source = byteArrayOf(1, 2, 3)
        val copy = ByteArrays.clone(source)
        assertArrayEquals(source, copy)
        assertNotSame(source, copy)
        // Null maps to an empty array rather than to null, so callers can read size without a null
        // check.
        assertEquals(0, ByteArrays.clone(null).size)
    }

    @Test
    fun randomUtilGivesRequestedLengthInEachForm() {
        assertEquals(16, RandomUtil.generateRandomBytes(16).size)
        // Twelve bytes encode to 16 Base64 characters, and decoding them back is what proves the
        // byte count.
        assertEquals(12, Base64.getDecoder().decode(RandomUtil.generateRandomBytesBase64(12)).size)
        // The length argument counts bytes, so 16 bytes give 32 hex digits; the boolean picks
        // upper case (true) or lower case (false).
        assertTrue(RandomUtil.generateRandomHexString(16, true).matches(Regex("[0-9A-F]{32}")))
        assertTrue(RandomUtil.generateRandomHexString(4, false).matches(Regex("[0-9a-f]{8}")))
        // Two independent 128-bit values collide with negligible chance, so equal strings would
        // mean the output is not random.
        assertNotEquals(RandomUtil.generateRandomHexString(16, true), RandomUtil.generateRandomHexString(16, true))
    }

    @Test
    fun systemPropertiesReadOrFallBack() {
        // The test expects ro.build.version.sdk to equal Build.VERSION.SDK_INT under Robolectric,
        // both as text and when parsed to an int.
        assertEquals(Build.VERSION.SDK_INT.toString(), SystemPropertyReader.getSystemProperties("ro.build.version.sdk", "x"))
        assertEquals(Build.VERSION.SDK_INT, SystemPropertyReader.getSystemPropertiesInt("ro.build.version.sdk", -1))
        // A key that does not exist returns the caller's default in both the string and the int
        // form.
        assertEquals("fallback", SystemPropertyReader.getSystemProperties("no.such.key", "fallback"))
        assertEquals(-7, SystemPropertyReader.getSystemPropertiesInt("no.such.key", -7))
    }
}
