// Stand-in for the Google Maps polyline options: the line as the map keeps it.
package com.google.android.gms.maps.model

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var width: Float = 10f
        private set
    var color: Int = 0
        private set
    var visible: Boolean = true
        private set

    fun add(vararg latLngs: LatLng): PolylineOptions = apply { points.addAll(latLngs) }

    fun width(pixels: Float): PolylineOptions = apply { width = pixels }

    fun color(argb: Int): PolylineOptions = apply { color = argb }

    fun visible(shown: Boolean): PolylineOptions = apply { visible = shown }
}
