// Stand-in for the fused location client of Google Play services: fixes come from Android's own
// LocationManager (GPS provider, the request's interval, the given looper) and reach the callback
// as a LocationResult.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Looper

class FusedLocationProviderClient internal constructor(context: Context) {

    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = HashMap<LocationCallback, android.location.LocationListener>()

    /** The caller checks the location permission before it asks. */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?) {
        val listener = android.location.LocationListener { location ->
            callback.onLocationResult(LocationResult(listOf(location)))
        }
        listeners[callback] = listener
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER, request.interval, 0f, listener,
            looper ?: Looper.getMainLooper()
        )
    }

    fun removeLocationUpdates(callback: LocationCallback) {
        listeners.remove(callback)?.let { locationManager.removeUpdates(it) }
    }
}
