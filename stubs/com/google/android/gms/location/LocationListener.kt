// Stand-in for the fused location listener of Google Play services.
package com.google.android.gms.location

import android.location.Location

interface LocationListener {

    fun onLocationChanged(location: Location)
}
