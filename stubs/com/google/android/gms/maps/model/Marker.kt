// Stand-in for a Google Maps marker: it stays in its map's scene until removed.
package com.google.android.gms.maps.model

class Marker internal constructor(
    private val scene: MutableList<Marker>,
    val position: LatLng,
    val title: String?,
    val icon: BitmapDescriptor?
) {
    var tag: Any? = null
    var rotation: Float = 0f

    fun remove() {
        scene.remove(this)
    }
}
