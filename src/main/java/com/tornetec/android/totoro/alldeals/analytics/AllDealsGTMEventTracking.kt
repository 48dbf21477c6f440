package com.tornetec.android.totoro.alldeals.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * Handles Deals-related analytics.
 */
class AllDealsGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
) {
    /**
     * Shared by the page view and every overlay event, so all deals events carry the same page
     * name, site section and recomposition state.
     */
    fun dealsLandingPageParams(): PageViewProductParams =
        PageViewProductParams(
            pageName = "deals_landing",
            siteSection = "deals_top_deals",
            multibookerAirRecompositionState = "deals",
        )

    fun trackDealsLandingPageView() {
        firebaseRepository.sendPageViewEvent(dealsLandingPageParams())
    }

    fun trackSearchDepartureCityOverlay() {
        val overlay =
            OverlayParams(
                overlayName = "search_departure_city",
                overlayLevelNumber = "bottom-sheet",
                overlayType = listOf("close", "cta"),
            ).toMap()
        // With map addition, right-hand entries replace left-hand ones, so an overlay key that
        // matches a page key wins.
        firebaseRepository.sendGTMEvent("view_overlay", dealsLandingPageParams().toMap() + overlay)
    }

    fun trackSearchDestinationOverlay() {
        val overlay =
            OverlayParams(
                overlayName = "search_destination_deals",
                overlayLevelNumber = "bottom-sheet",
                overlayType = listOf("close", "cta"),
            ).toMap()
        firebaseRepository.sendGTMEvent("view_overlay", dealsLandingPageParams().toMap() + overlay)
    }

    /**
     * This is the only overlay marked as displayed by default. It is a pop-up with a single
     * continue action, not a bottom sheet.
     */
    fun trackNoDestinationsFoundOverlay() {
        val overlay =
            OverlayParams(
                displayedByDefaultBool = true,
                overlayName = "no_destinations_found",
                overlayLevelNumber = "pop-up",
                overlayType = listOf("continue"),
            ).toMap()
        firebaseRepository.sendGTMEvent("view_overlay", dealsLandingPageParams().toMap() + overlay)
    }

    fun trackSortByOverlay() {
        val overlay =
            OverlayParams(
                overlayName = "sort_by_deals",
                overlayLevelNumber = "bottom-sheet",
                overlayType = listOf("close", "cta"),
            ).toMap()
        firebaseRepository.sendGTMEvent("view_overlay", dealsLandingPageParams().toMap() + overlay)
    }

    fun trackFiltersOverlay() {
        val overlay =
            OverlayParams(
                overlayName = "filters",
                overlayLevelNumber = "bottom-sheet",
                overlayType = listOf("cancel", "close", "continue"),
            ).toMap()
        firebaseRepository.sendGTMEvent("view_overlay", dealsLandingPageParams().toMap() + overlay)
    }
}
