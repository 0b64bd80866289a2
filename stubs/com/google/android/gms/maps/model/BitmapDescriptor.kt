// Stand-in for a Google Maps marker image: the drawable resource it was made from.
package com.google.android.gms.maps.model

class BitmapDescriptor internal constructor(val resourceId: Int)
