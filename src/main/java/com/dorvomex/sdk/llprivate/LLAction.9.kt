package com.dorvomex.sdk.llprivate

import com.dorvomex.sdk.llpublic.LLVenueFiles

/**
 * Object actions are singletons compared by identity; data-class actions compare by their fields,
 * so two dispatches with equal arguments are equal.
 */
internal sealed class LLAction {
    /**
     * The two flags are independent: the venue may be on the device while this version of it is
     * not.
     */
    data class SetVenueAvailabilityOnDevice(val isVenueAvailableOnDevice: Boolean, val isVersionOfVenueAvailableOnDevice: Boolean) : LLAction()

    /**
     * Unlike the Show...Start/Finish pairs, this is a single action with no matching finish.
     */
    object ShowNavigationInputForShowDirectionsAPI : LLAction()

    object ShowAboutDialogStart : LLActionStart()
    object ShowAboutDialogFinish : LLActionFinish()

    object ShowCustomBadgesStart : LLActionStart()
    object ShowCustomBadgesFinish : LLActionFinish()

    object ShowNewVenueVersionAvailableStart : LLActionStart()
    object ShowNewVenueVersionAvailableFinish : LLActionFinish()

    object ShowFollowMeModeButtonStart : LLActionStart()
    object ShowFollowMeModeButtonFinish : LLActionFinish()

    object ShowGrabForVenueStart : LLActionStart()
    object ShowGrabForVenueFinish : LLActionFinish()

    object ShowGrabForSelectedPOIStart : LLActionStart()
    object ShowGrabForSelectedPOIFinish : LLActionFinish()

    object ShowLevelsSelectorStart : LLActionStart()
    object ShowLevelsSelectorFinish : LLActionFinish()

    object ShowNavigationInputStart : LLActionStart()
    object ShowNavigationInputFinish : LLActionFinish()

    object ShowNavigationInputFromPOIViewFinish : LLActionFinish()
    /**
     * A null POI means there is none to show on the return to the POI view.
     */
    data class ShowNavigationInputFromPOIViewStart(val poiToShowUponReturnToPOIView: POI?) : LLActionStart()
    object ShowNavigationInputFromBackTapStart : LLActionStart()
    object ShowNavigationInputFromBackTapFinish : LLActionFinish()

    object ShowNavigationNoRouteFoundDialogStart : LLActionStart()
    object ShowNavigationNoRouteFoundDialogFinish : LLActionFinish()

    object ShowNavigationNoRouteSameOriginAndDestinationDialogStart : LLActionStart()
    object ShowNavigationNoRouteSameOriginAndDestinationDialogFinish : LLActionFinish()

    object ShowNavigationDirectionsSummaryStart : LLActionStart()
    object ShowNavigationDirectionsSummaryFinish : LLActionFinish()

    object ShowNavigationRouteGuidanceStart : LLActionStart()
    object ShowNavigationRouteGuidanceFinish : LLActionFinish()

    object ShowNavigationSecurityLaneSelectionStart : LLActionStart()
    object ShowNavigationSecurityLaneSelectionFinish : LLActionFinish()

    /**
     * Starts for different segment indexes are distinct values, as the index takes part in
     * equality.
     */
    data class ShowNavigationStepXStart(val navSegmentIndex: Int) : LLActionStart()
    object ShowNavigationStepXFinish : LLActionFinish()

    data class SetVenueData(val venueIDToLoad: String, val venueFiles: LLVenueFiles, val venue: Venue) : LLAction()

    object ShowMarkersStart : LLActionStart()
    object ShowMarkersFinish : LLActionFinish()

    object ShowMoreResultsTooltipStart : LLActionStart()
    object ShowMoreResultsTooltipFinish : LLActionFinish()

    object ShowMoreResultsIndicatorStart : LLActionStart()
    object ShowMoreResultsIndicatorFinish : LLActionFinish()

    object ShowPOIViewStart : LLActionStart()
    object ShowPOIViewFinish : LLActionFinish()

    object ShowRelevantToMeStart : LLActionStart()
    object ShowRelevantToMeFinish : LLActionFinish()

}
