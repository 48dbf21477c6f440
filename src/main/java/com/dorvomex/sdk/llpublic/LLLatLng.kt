package com.dorvomex.sdk.llpublic

import org.maplibre.android.geometry.LatLng

/**
 * A position, as the public API hands it out.
 */
class LLLatLng(latLng: LatLng) {
    val latitude: Double = latLng.latitude
    val longitude: Double = latLng.longitude

    override fun toString(): String = "LLLatLng($latitude,$longitude)"
}
