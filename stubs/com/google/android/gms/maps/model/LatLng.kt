// Stand-in for the Google Maps coordinate pair.
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double)
