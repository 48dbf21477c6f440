package com.dorvomex.sdk.llprivate

import org.maplibre.android.geometry.LatLng

/**
 * A position on a level of the venue.
 */
open class LatLngLevel(val latLng: LatLng, val level: Level) {
    override fun equals(other: Any?): Boolean =
        other is LatLngLevel && other.latLng == latLng && other.level == level

    override fun hashCode(): Int = 31 * latLng.hashCode() + level.hashCode()
}
