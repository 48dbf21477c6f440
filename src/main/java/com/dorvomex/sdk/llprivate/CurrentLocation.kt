package com.dorvomex.sdk.llprivate

import org.maplibre.android.geometry.LatLng

/**
 * The user's position, shown under the "current location" name.
 */
class CurrentLocation(latLng: LatLng, level: Level, radius: Int) :
    LLLocation(latLng, level, radius, llCurrentLocationName())
