package com.dorvomex.sdk.llpublic

import org.maplibre.android.geometry.LatLng

/**
 * A position, as the public API takes and hands it out.
 */
class LLLatLng(val latitude: Double, val longitude: Double) {
    constructor(latLng: LatLng) : this(latLng.latitude, latLng.longitude)

    override fun toString(): String = "LLLatLng($latitude,$longitude)"
}
