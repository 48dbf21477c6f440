package com.dorvomex.sdk.llprivate

import org.maplibre.android.geometry.LatLng

/**
 * Actions that can be dispatched to change state. Each nested class carries the data for one kind of change.
 */
sealed class LLAction {

    data class SetMapboxSpriteSheetIsAvailableOnDisk(val mapboxSpriteSheetIsAvailableOnDisk : Boolean) :       LLAction()
    data class SetMapboxFeatureCollectionForBackground(val mapboxFeatureCollectionForBackground : String) :   LLAction()
    /**
     * Pairs a feature collection with its level, so each level is set separately from the
     * background.
     */
    data class SetMapboxFeatureCollectionForLevel(val         level : Level,
                                                  val mapboxFeatureCollectionForLevel : String) : LLAction()
    /**
     * The theme rules are keyed first by a Boolean and then by two String levels.
     */
    data class SetMapboxStylingAndThemeRules(val  mapboxStyleJSON : String,
                                             val  mapBoxLayerPropertySelectionRules : Map<String, Set<MapboxLayerPropertySelectionRule>>,
                                             val  mapBoxThemeRules : Map<Boolean, Map<String, Map<String, Any>>>) :
        LLAction()
    data class SetMarkers( val markers : List<Marker> ) : LLAction()

    data class SetMultipointLocationList( val locations: ArrayList<LLLocation> ) : LLAction()
    /**
     * Unlike the other actions here, this one extends LLActionStart rather than LLAction directly.
     */
    data class SetMapBoundsStart( val latLngs: List<LatLng> ) : LLActionStart()

    data class SetNavAccessibilityType(val navAccessibilityType: NavAccessibilityType) : LLAction()
    data class SetNavEdgesFiltered(val navEdgesFiltered: Map<String, List<NavEdge>>) : LLAction()

}
