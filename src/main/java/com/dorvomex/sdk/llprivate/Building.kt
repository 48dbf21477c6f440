package com.dorvomex.sdk.llprivate

import org.maplibre.android.geometry.LatLng

/**
 * A structure of the venue (a terminal), with its levels ordered by ordinal.
 */
class Building(
    val id: String,
    val name: String,
    val shouldDisplay: Boolean,
    val levels: List<Level>,
    val defaultLevel: Level,
    val center: LatLng,
    val boundingBox: Pair<LatLng, LatLng>,
    val boundsPolygon: List<LatLng>,
) {
    override fun toString(): String = "Building($id)"
}
