package com.talririx.speedyclean.util

import android.location.Location

/**
 * A position in decimal degrees, as read from EXIF.
 */
data class LatLong(
    val lat: Double,
    val long: Double,
)

/**
 * The distance to [other] in metres, measured on the WGS84 ellipsoid.
 */
fun LatLong.distanceBetween(other: LatLong): Double {
    val results = FloatArray(1)
    Location.distanceBetween(lat, long, other.lat, other.long, results)
    return results[0].toDouble()
}
