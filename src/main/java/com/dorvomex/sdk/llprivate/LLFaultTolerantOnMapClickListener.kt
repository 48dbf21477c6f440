/*
 * Forwards map clicks to a callback and returns its answer; if the callback throws, the throwable
 * goes to llLogFailure and the click is reported as unhandled.
 */
package com.dorvomex.sdk.llprivate

import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap

class LLFaultTolerantOnMapClickListener(
    val llFaultTolerantOnClick: (point: LatLng) -> Boolean
) : MapLibreMap.OnMapClickListener {

    override fun onMapClick(point: LatLng): Boolean {
        try {
            return llFaultTolerantOnClick.invoke(point)
        } catch (e: Throwable) {
            llLogFailure(e)
        }
        return false
    }

}
