/*
 * Exercises PathGeometry's geometry functions on points along the equator and a meridian, where
 * the expected bearings, distances, indices and sample positions can be worked out by hand. A
 * small helper compares LatLng coordinates with a 1e-6 tolerance, so floating-point rounding in
 * interpolation does not fail the checks.
 */
package app.geo

import com.huawei.hms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** PathGeometry: bearing, distance, closest point and even resampling along a path. */
class GeoTest {

    private fun assertPoint(lat: Double, lng: Double, p: LatLng) {
        assertEquals(lat, p.latitude, 1e-6)
        assertEquals(lng, p.longitude, 1e-6)
    }

    @Test
    fun rotationIsCompassBearing() {
        val origin = LatLng(0.0, 0.0)
        // Bearings are degrees clockwise from north in the range 0 to 360: east gives 90, north 0,
        // and west comes back as 270 rather than -90.
        assertEquals(90f, PathGeometry.computeRotation(origin, LatLng(0.0, 1.0)), 1e-3f)
        assertEquals(0f, PathGeometry.computeRotation(origin, LatLng(1.0, 0.0)), 1e-3f)
        assertEquals(270f, PathGeometry.computeRotation(origin, LatLng(0.0, -1.0)), 1e-3f)
    }

    @Test
    fun distanceOfOneDegreeOnEquator() {
        // 111195 m is one degree of arc on a sphere of radius about 6371 km (2π × 6371000 / 360 ≈
        // 111195), checked to within 1 m.
        assertEquals(111195.0, PathGeometry.distanceBetween(LatLng(0.0, 0.0), LatLng(0.0, 1.0)), 1.0)
    }

    @Test
    fun closestPointKeepsEarliestOnTie() {
        val path = listOf(LatLng(0.0, 0.0), LatLng(0.0, 1.0), LatLng(0.0, 2.0), LatLng(0.0, 1.0))
        // Longitude 1.1 is equally far from index 1 and index 3 (both at 1.0), so the expected 1
        // shows the earliest closest index wins; an empty path gives -1.
        assertEquals(1, PathGeometry.indexOfClosestPoint(path, LatLng(0.0, 1.1)))
        assertEquals(-1, PathGeometry.indexOfClosestPoint(emptyList(), LatLng(0.0, 0.0)))
    }

    @Test
    fun resampleSpacesPointsEvenly() {
        // The path 0 → 1 → 3 is 3 degrees long, and four evenly spaced samples fall at 0, 1, 2 and
        // 3 degrees, so sample i lies at longitude i regardless of where the input vertices were.
        val out = PathGeometry.resamplePath(listOf(LatLng(0.0, 0.0), LatLng(0.0, 1.0), LatLng(0.0, 3.0)), 4)
        assertEquals(4, out.size)
        out.forEachIndexed { i, p -> assertPoint(0.0, i.toDouble(), p) }
        // The repeated first vertex adds zero length, so the middle of three samples over 0..2
        // still lands at longitude 1.
        val withRepeat = PathGeometry.resamplePath(listOf(LatLng(0.0, 0.0), LatLng(0.0, 0.0), LatLng(0.0, 2.0)), 3)
        assertPoint(0.0, 1.0, withRepeat[1])
        // With a total length of zero every sample falls on the one point, but the requested count
        // of three is still produced.
        val samePoint = PathGeometry.resamplePath(listOf(LatLng(1.0, 1.0), LatLng(1.0, 1.0)), 3)
        assertEquals(3, samePoint.size)
        samePoint.forEach { assertPoint(1.0, 1.0, it) }
        val single = listOf(LatLng(1.0, 1.0))
        // A one-point path is returned as the very same list object, and the sample count can be
        // left at its default.
        assertSame(single, PathGeometry.resamplePath(single))
    }
}
