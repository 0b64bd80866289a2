// Stand-in for the fused location service of Google Play services, which needs Play services on a
// device: it hands each request on to Android's own LocationManager.
package com.google.android.gms.location

import android.content.Context

object LocationServices {

    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context)
}
