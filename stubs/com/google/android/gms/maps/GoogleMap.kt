// Stand-in for the Google Maps map, a renderer: it draws nothing and keeps its scene (markers,
// polylines, camera, marker click listener) where a caller can read it.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

class GoogleMap internal constructor() {

    var mapType: Int = MAP_TYPE_NORMAL
    val markers = mutableListOf<Marker>()
    val polylines = mutableListOf<PolylineOptions>()
    var camera: CameraUpdate? = null
        private set
    var markerClickListener: OnMarkerClickListener? = null
        private set

    fun addMarker(options: MarkerOptions): Marker =
        Marker(markers, options.position!!, options.title, options.icon).also { markers.add(it) }

    fun addPolyline(options: PolylineOptions) {
        polylines.add(options)
    }

    fun moveCamera(update: CameraUpdate) {
        camera = update
    }

    fun animateCamera(update: CameraUpdate) {
        camera = update
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    companion object {
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_SATELLITE = 2
    }
}
