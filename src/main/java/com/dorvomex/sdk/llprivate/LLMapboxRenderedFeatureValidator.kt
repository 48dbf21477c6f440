/*
 * Checks map state by querying the features rendered across the whole map view and letting a
 * subclass judge that list through validateRenderedFeature. The view must be non-null because it
 * supplies the query bounds, and the query runs on llViewModel.mapboxMap rather than on the
 * mapboxMap argument.
 */
package com.dorvomex.sdk.llprivate

import android.graphics.RectF
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.geojson.Feature

abstract class LLMapboxRenderedFeatureValidator : LLMapboxStateValidator {

    override fun validateMapboxState(mapboxMap:MapLibreMap, view: MapView?, llState: LLState, llViewModel: LLViewModel): Boolean {
        view!!
        val mapRectLeft = 0
        val mapRectTop = 0
        val mapRectRight = view.width
        val mapRectBottom = view.height
        // Bounds are relative to the view itself, e.g. 0, 0, 1080, 1900.
        val mapRect = RectF(mapRectLeft.toFloat(), mapRectTop.toFloat(), mapRectRight.toFloat(), mapRectBottom.toFloat())
        val renderedFeatures = llViewModel.mapboxMap.queryRenderedFeatures(mapRect)
        val isRenderedFeatureValid = validateRenderedFeature(renderedFeatures)
        return isRenderedFeatureValid
    }

    abstract fun validateRenderedFeature(renderedFeatures: List<Feature>): Boolean

}
