package com.dorvomex.sdk.llprivate

import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView

/**
 * Implementations may require view to be non-null despite the nullable parameter.
 */
interface LLMapboxStateValidator {

    /**
     * Return true if mapboxState is good.
     * Return false if mapboxState is not fully available.
     */
    fun validateMapboxState(mapboxMap:MapLibreMap, view: MapView?, llState: LLState, llViewModel: LLViewModel): Boolean

}
