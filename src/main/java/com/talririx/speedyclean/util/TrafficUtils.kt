/*
 * Answers whether the device has a usable network and turns a bit rate into a display value with a
 * unit. hasNetworkingAbility checks the active network's transport through ConnectivityManager
 * first, and the && runs the one-packet ping only when that check passes.
 */
package com.talririx.speedyclean.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import java.util.Locale

object TrafficUtils {

    fun hasNetworkingAbility(context: Context) =
            isNetworkAvailable(context) && doesNetworkWork()

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A missing active network or missing capabilities yields false through the elvis, and
            // transports other than Wi-Fi, Ethernet and cellular do not count.
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.run {
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            } ?: false
        } else {
            connectivityManager.activeNetworkInfo?.isConnectedOrConnecting == true
        }
    }

    private fun doesNetworkWork() =
            try {
                // Blocks the calling thread until ping exits. Exit code 0 means a reply arrived,
                // and any failure to run it counts as no network. destroy closes its pipes.
                Runtime.getRuntime().exec("ping -c 1 google.com").run { (waitFor() == 0).also { destroy() } }
            } catch (e: Exception) {
                false
            }

    private fun formatTransferRate(rate: Double): String {
        // Below 100 one decimal is kept, so 42.34 gives "42.3"; from 100 up the value is
        // truncated, so 250.7 gives "250".
        return if (rate < 100) String.format(Locale.US, "%.1f", rate) else rate.toInt().toString()
    }

    fun getTransferRate(bitsPerSecond: Long): Speed {
        // Picks the largest unit whose value reaches 1; the kilobit fallback is truncated to a
        // whole number with no 100 threshold.
        val gigabits = StorageUnit.BIT.toGigabit(bitsPerSecond.toDouble())
        if (gigabits >= 1.0) return Speed(formatTransferRate(gigabits), "Gbps")
        val megabits = StorageUnit.BIT.toMegabit(bitsPerSecond.toDouble())
        if (megabits >= 1.0) return Speed(formatTransferRate(megabits), "Mbps")
        return Speed(StorageUnit.BIT.toKilobit(bitsPerSecond.toDouble()).toInt().toString(), "Kbps")
    }
}
