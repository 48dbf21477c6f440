/*
 * Runs a callback with the MapLibreMap once the map is ready, passing any throwable to
 * llLogFailure so it does not escape the callback.
 */
package com.dorvomex.sdk.llprivate

import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.OnMapReadyCallback

class LLFaultTolerantOnMapReadyCallback(
    val llFaultTolerantOnMapReady: (MapLibreMap) -> Unit
) : OnMapReadyCallback {

    override fun onMapReady(mapboxMap: MapLibreMap) {
        try {
            llFaultTolerantOnMapReady.invoke(mapboxMap)
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }

}
