package com.talririx.speedyclean.util

import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * This date minus [other] in [unit], truncated toward zero; negative when [other] is later.
 */
fun Date.timeIntervalSince(other: Date, unit: TimeUnit = TimeUnit.SECONDS): Long =
    unit.convert(time - other.time, TimeUnit.MILLISECONDS)

/**
 * A new date [milliseconds] after this one (before it when negative).
 */
fun Date.addingMilliseconds(milliseconds: Long): Date = Date(time + milliseconds)

/**
 * A duration in milliseconds as text for logs: "850 ms", "12.345 s", "3 min 7.5 s", "2 h 3 min 7 s".
 */
fun formatDuration(milliseconds: Long): String {
    val sign = if (milliseconds < 0) "-" else ""
    val ms = abs(milliseconds)
    if (ms < 1000) return "$sign$ms ms"
    val hours = TimeUnit.MILLISECONDS.toHours(ms)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(ms) % 60
    val seconds = (ms % 60_000) / 1000.0
    return sign + when {
        hours > 0 -> "$hours h $minutes min ${seconds.toLong()} s"
        minutes > 0 -> "$minutes min ${String.format(Locale.US, "%.1f", seconds)} s"
        else -> "${String.format(Locale.US, "%.3f", seconds)} s"
    }
}

/**
 * Extension form of [formatDuration]. Renamed on the JVM, where both forms take a long.
 */
@JvmName("formatDurationOf")
fun Long.formatDuration(): String = formatDuration(this)
