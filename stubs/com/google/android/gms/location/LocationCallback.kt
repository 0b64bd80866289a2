// Stand-in for the fused location callback of Google Play services.
package com.google.android.gms.location

abstract class LocationCallback {

    open fun onLocationResult(locationResult: LocationResult) {}
}
