// Stand-in for the fused location result of Google Play services: the fixes of one delivery.
package com.google.android.gms.location

import android.location.Location

class LocationResult internal constructor(val locations: List<Location>)
