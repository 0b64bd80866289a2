// Stand-in for a Google Maps camera move: the area the camera is to show.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLngBounds

class CameraUpdate internal constructor(val bounds: LatLngBounds)
