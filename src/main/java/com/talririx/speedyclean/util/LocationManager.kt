/*
 * Keeps the device's latest fused location in a LiveData and turns it into a country name.
 * startLocationUpdates checks for the Play Store package and coarse location permission, then
 * lazily creates one client and registers one shared callback that writes each result into
 * currentLocation. getLocationAsCountry only reads that stored fix, so it returns null until an
 * update arrives. Updates end in stopLocationUpdates or when the ViewModel is cleared.
 */
package com.talririx.speedyclean.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import java.util.Locale
import java.util.concurrent.TimeUnit

class LocationManager : ViewModel() {

    /**
     * Asks for a fix about every 60 seconds, accepts fixes as often as every 30 seconds, and lets
     * the provider batch them for up to 2 minutes.
     */
    private val locationRequest = LocationRequest.Builder(
        Priority.PRIORITY_HIGH_ACCURACY,
        TimeUnit.SECONDS.toMillis(60)
    ).setMinUpdateIntervalMillis(
        TimeUnit.SECONDS.toMillis(30)
    ).setMaxUpdateDelayMillis(
        TimeUnit.MINUTES.toMillis(2)
    ).build()
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            super.onLocationResult(result)
            // Assigning value needs the main thread, and results arrive on the looper captured in
            // startLocationUpdates.
            currentLocation.value = result.lastLocation
        }
    }
    private var geocoder: Geocoder? = null
    private var client: FusedLocationProviderClient? = null
    val currentLocation = MutableLiveData<Location?>()

    fun getLocationAsCountry(context: Context): String? {
        if (geocoder == null)
            // Built once from the first context passed; contexts in later calls are ignored.
            geocoder = Geocoder(context, Locale.getDefault())
        val geocoder = geocoder!!
        try {
            return currentLocation.value?.let {
                // A blocking reverse-geocode lookup for one address; any exception, such as a
                // network failure, makes the method return null.
                val addresses = geocoder.getFromLocation(it.latitude, it.longitude, 1)
                if (addresses.isNullOrEmpty())
                    null
                else addresses[0].countryName
            }
        } catch (_: Exception) {
            return null
        }
    }

    fun hasLocationPermission(context: Context) =
        hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)

    fun canRequestUpdates(context: Context) =
        isPlayStoreInstalled(context) && hasLocationPermission(context)

    @SuppressLint("MissingPermission")
    fun startLocationUpdates(context: Context) {
        if (!canRequestUpdates(context)) {
            // Clears any earlier fix, so observers and getLocationAsCountry see null instead of a
            // stale location.
            currentLocation.value = null
            return
        }
        if (client == null)
            client = LocationServices.getFusedLocationProviderClient(context)
        // Registering the same callback again replaces its earlier request rather than adding a
        // second stream.
        client!!.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.myLooper()!!
        )
    }

    fun stopLocationUpdates() {
        // Does nothing if updates were never started, because the client is only created in
        // startLocationUpdates.
        client?.removeLocationUpdates(locationCallback)
    }

    override fun onCleared() {
        super.onCleared()
        stopLocationUpdates()
    }

    companion object {

        fun isPlayStoreInstalled(context: Context) = try {
            context.packageManager.getPackageInfo("com.android.vending", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    }

}
