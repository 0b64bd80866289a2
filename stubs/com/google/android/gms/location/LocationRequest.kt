// Stand-in for the fused location request of Google Play services: only the interval is handed on
// to LocationManager, which has no fastest interval or priority of its own.
package com.google.android.gms.location

class LocationRequest private constructor() {

    var interval: Long = 0
    var fastestInterval: Long = 0
    var priority: Int = PRIORITY_HIGH_ACCURACY

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100

        @JvmStatic
        fun create(): LocationRequest = LocationRequest()
    }
}
