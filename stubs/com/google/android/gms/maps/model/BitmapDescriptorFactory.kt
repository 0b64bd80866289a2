// Stand-in for the Google Maps marker image factory.
package com.google.android.gms.maps.model

object BitmapDescriptorFactory {

    @JvmStatic
    fun fromResource(resourceId: Int): BitmapDescriptor = BitmapDescriptor(resourceId)
}
