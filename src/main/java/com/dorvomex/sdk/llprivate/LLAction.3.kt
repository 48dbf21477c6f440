package com.dorvomex.sdk.llprivate

import org.maplibre.android.geometry.LatLng

// Actions dispatched through the SDK; most come in Start/Finish pairs.
sealed class LLAction {

    /**
     * Animation is on unless doAnimate is passed as false, and two starts with equal lists and
     * flags compare equal.
     */
    data class FitBoundsStart(val latLngs: List<LatLng>, val doAnimate: Boolean = true) : LLActionStart()
    /**
     * Finish actions are payload-free singletons, so every finish of one kind is the same
     * instance.
     */
    object FitBoundsFinish : LLActionFinish()

    object HighlightPOIPolygonsStart : LLActionStart()
    object HighlightPOIPolygonsFinish : LLActionFinish()

    /**
     * Unlike most actions here, this one has no Finish counterpart, and it carries the locations
     * whose walk times are wanted.
     */
    data class CalculateWalkTimesStart(val llLocations: List<LLLocation>) : LLActionStart()

    object DehighlightPOIPolygonsStart : LLActionStart()
    object DehighlightPOIPolygonsFinish : LLActionFinish()

    object HighlightPOIsStart : LLActionStart()
    object HighlightPOIsFinish : LLActionFinish()

    object DehighlightPOIsStart : LLActionStart()
    object DehighlightPOIsFinish : LLActionFinish()

    object HideCustomBadgesStart : LLActionStart()
    object HideCustomBadgesFinish : LLActionFinish()

    object ClearSearchInputFieldStart : LLActionStart()
    object ClearSearchInputFieldFinish : LLActionFinish()

    object HidePOIViewStart : LLActionStart()
    object HidePOIViewFinish : LLActionFinish()

    object HideNavigationDirectionsSummaryStart : LLActionStart()
    object HideNavigationDirectionsSummaryFinish : LLActionFinish()

    object HideNavigationNoRouteFoundDialogStart : LLActionStart()
    object HideNavigationNoRouteFoundDialogFinish : LLActionFinish()

    object HideMoreResultsTooltipStart : LLActionStart()
    object HideMoreResultsTooltipFinish : LLActionFinish()

    object HideMoreResultsIndicatorStart : LLActionStart()
    object HideMoreResultsIndicatorFinish : LLActionFinish()

    object HideNavigationSecurityLaneSelectionStart : LLActionStart()
    object HideNavigationSecurityLaneSelectionFinish : LLActionFinish()

    object HideSearchViewStart : LLActionStart()
    object HideSearchViewFinish : LLActionFinish()

    object HalfExpandSearchViewStart : LLActionStart()
    object HalfExpandSearchViewFinish : LLActionFinish()

    object HideFollowMeModeButtonStart : LLActionStart()
    object HideFollowMeModeButtonFinish : LLActionFinish()

    object HalfExpandPOIViewStart : LLActionStart()
    object HalfExpandPOIViewFinish : LLActionFinish()

    object HideLevelsSelectorStart : LLActionStart()
    object HideLevelsSelectorFinish : LLActionFinish()

    object HideMarkersStart : LLActionStart()
    object HideMarkersFinish : LLActionFinish()

    object HideNavigationRouteGuidanceStart : LLActionStart()
    object HideNavigationRouteGuidanceFinish : LLActionFinish()

    object HideNewVenueVersionAvailableStart : LLActionStart()
    object HideNewVenueVersionAvailableFinish : LLActionFinish()

    object HideAboutDialogStart : LLActionStart()
    object HideAboutDialogFinish : LLActionFinish()

    object HideRelevantToMeStart : LLActionStart()
    object HideRelevantToMeFinish : LLActionFinish()

    /**
     * One action covers both on and off through its flag, whereas the levels selector button uses
     * separate Enable and Disable pairs.
     */
    data class ChangePositioningEnabledStart(val isEnabled: Boolean) : LLActionStart()
    object ChangePositioningEnabledFinish : LLActionFinish()

    object EnableLevelsSelectorButtonStart : LLActionStart()
    object EnableLevelsSelectorButtonFinish : LLActionFinish()

    object DisableLevelsSelectorButtonStart : LLActionStart()
    object DisableLevelsSelectorButtonFinish : LLActionFinish()

    /**
     * The level is nullable, so any handler must accept a null level.
     */
    data class ChangeLevelStart(val level: Level?) : LLActionStart()
    object ChangeLevelFinish : LLActionFinish()

    /**
     * Extends LLAction directly, so it is neither a Start nor a Finish action.
     */
    object EndNavigation : LLAction()
}
