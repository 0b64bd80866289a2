// Stand-in for the Google Maps marker options.
package com.google.android.gms.maps.model

/**
 * Keeps only position, title and icon, while the public class also holds anchor, rotation, alpha
 * and visibility.
 */
class MarkerOptions {
    var position: LatLng? = null
        private set
    var title: String? = null
        private set
    var icon: BitmapDescriptor? = null
        private set

    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }

    fun title(text: String?): MarkerOptions = apply { title = text }

    fun icon(descriptor: BitmapDescriptor?): MarkerOptions = apply { icon = descriptor }
}
