package com.talririx.speedyclean.util

import java.util.Locale
import kotlin.math.abs
import kotlin.math.pow

private val SI_UNITS = listOf("B", "kB", "MB", "GB", "TB", "PB", "EB")
private val BINARY_UNITS = listOf("B", "KiB", "MiB", "GiB", "TiB", "PiB", "EiB")
private val ALT_UNITS = listOf("B", "KB", "MB", "GB", "TB", "PB", "EB")

/**
 * Splits a byte count into a value below one step of [base] and the index of its unit, rounding
 * to [decimals] first so a value that rounds up to a full step moves to the next unit
 * (999,960 bytes with one decimal is "1.0 MB", not "1000.0 kB").
 */
private fun scale(bytes: Long, base: Double, decimals: Int, unitCount: Int): Pair<Double, Int> {
    var value = bytes.toDouble()
    var unit = 0
    val limit = base - 0.5 * 10.0.pow(-decimals)
    while (abs(value) >= limit && unit < unitCount - 1) {
        value /= base
        unit++
    }
    return value to unit
}

/**
 * A readable size such as "1.5 GB". [si] counts in steps of 1000 (kB, MB, GB); otherwise in steps
 * of 1024 with binary unit names (KiB, MiB, GiB). Plain bytes have no decimals: "512 B".
 */
fun Long.formatBytes(si: Boolean = true): String {
    val units = if (si) SI_UNITS else BINARY_UNITS
    val (value, unit) = scale(this, if (si) 1000.0 else 1024.0, 1, units.size)
    return if (unit == 0) "$this ${units[0]}"
    else String.format(Locale.US, "%.1f %s", value, units[unit])
}

/**
 * The number and the unit of a size, kept apart so they can be styled separately, e.g.
 * formatBytesAlt(1_500_000_000, 1) gives ("1.5", "GB"). Steps of 1000; plain bytes have no
 * decimals.
 */
fun formatBytesAlt(bytes: Long, decimals: Int = 1): Pair<String, String> {
    val (value, unit) = scale(bytes, 1000.0, decimals, ALT_UNITS.size)
    val number = if (unit == 0) bytes.toString()
    else String.format(Locale.US, "%.${decimals}f", value)
    return number to ALT_UNITS[unit]
}

/**
 * Extension form of [formatBytesAlt]. Renamed on the JVM, where both forms take (long, int).
 */
@JvmName("formatBytesAltOf")
fun Long.formatBytesAlt(decimals: Int = 1): Pair<String, String> = formatBytesAlt(this, decimals)
