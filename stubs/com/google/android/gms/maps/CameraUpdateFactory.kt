// Stand-in for the Google Maps camera moves: a point is shown as the bounds of that point alone.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

object CameraUpdateFactory {

    @JvmStatic
    fun newLatLng(latLng: LatLng): CameraUpdate = CameraUpdate(LatLngBounds(latLng, latLng))

    /** The size and padding only matter to a renderer. */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int): CameraUpdate =
        CameraUpdate(bounds)
}
