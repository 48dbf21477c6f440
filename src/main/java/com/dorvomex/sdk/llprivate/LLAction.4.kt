package com.dorvomex.sdk.llprivate

import com.dorvomex.sdk.llpublic.LLVenueFiles
import org.maplibre.android.geometry.LatLng

/**
 * Sealed, so every subclass must be declared in this package and module, and a when over LLAction
 * can be exhaustive without an else branch.
 */
sealed class LLAction {

    data class HighlightPOIPolygonsStart(
        val pois:List<POI>,
    ) : LLActionStart()
    /**
     * Payload-free steps are singleton objects, so each instance is shared and compares equal by
     * identity.
     */
    object HighlightPOIsFinish : LLActionFinish()
    data class HighlightPOIsStart(
        val pois:List<POI>,
    ) : LLActionStart()
    object HighlightSelectedLevelFinish : LLActionFinish()
    object HighlightSelectedLevelStart : LLActionStart()
    object InitGrabFoodOrderingFinish : LLActionFinish()
    object InitGrabFoodOrderingStart : LLActionStart()
    object InitSearchViewFinish : LLActionFinish()
    object InitSearchViewStart : LLActionStart()
    object InitializeFinish : LLActionFinish()
    data class InitializeStart(
        val venueIDToLoad:String,
        val assetVersionToDownload:String,
        val venueFilesToDownload:LLVenueFiles
    ) : LLActionStart()
    object LevelsSelectorInitializeFinish : LLActionFinish()
    object LevelsSelectorInitializeStart : LLActionStart()
    /**
     * Extends LLAction directly rather than LLActionStart or LLActionFinish, so it stands outside
     * the Start/Finish pairs.
     */
    data class LogMapImpressionAnalyticsEvent(
        val visibleEntityIDs: List<String>
    ): LLAction()
    /**
     * searchMethod is nullable but has no default and must always be passed; timestamp is null
     * when omitted.
     */
    data class LogSearchAnalyticsEvent(
        val searchQuery:String,
        val searchResultPOIs:List<SearchResultPOI>,
        val searchMethod:String?,
        val isUserInitiated:Boolean,
        val timestamp:String? = null
    ): LLAction()
    object MaximizeSearchViewFinish : LLActionFinish()
    object MaximizeSearchViewStart : LLActionStart()
    object MaybeLogMapImpressionAnalyticsEventFinish : LLActionFinish()
    object MaybeLogMapImpressionAnalyticsEventStart : LLActionStart()
    object MinimizeSearchViewFinish : LLActionFinish()
    object MinimizeSearchViewStart : LLActionStart()
    object PanAndZoomAndSetHeadingFinish : LLActionFinish()
    data class PanAndZoomAndSetHeadingStart(
        val panLatLng: LatLng,
        val zoomRadius: Int,
        val heading: Double,
        val doAnimate: Boolean
    ) : LLActionStart()
}
