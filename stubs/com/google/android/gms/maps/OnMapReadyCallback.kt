// Stand-in for the Google Maps ready callback.
package com.google.android.gms.maps

fun interface OnMapReadyCallback {

    fun onMapReady(googleMap: GoogleMap)
}
