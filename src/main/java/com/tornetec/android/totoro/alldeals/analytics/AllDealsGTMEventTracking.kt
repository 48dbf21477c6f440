/*
 * Builds analytics payloads for the deals landing page and sends them through the injected
 * repository. The page-view event sends the landing-page parameters alone. Each overlay method
 * turns an OverlayParams describing one bottom sheet or pop-up into a map and merges it with the
 * landing-page map under the "view_overlay" event name. The class holds only the repository, so
 * calls can come in any order.
 */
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
     * Builds a new object on each call. The page view and every overlay event share these three
     * values, so editing one here changes all of them.
     */
    fun dealsLandingPageParams(): PageViewProductParams =
        PageViewProductParams(
            pageTitleCustom = "deals_landing",
            siteSection = "deals_top_deals",
            productCompositionProgress = "deals",
        )

    fun trackDealsLandingPageView() {
        firebaseRepository.sendPageViewEvent(dealsLandingPageParams())
    }

    fun trackSearchDepartureCityOverlay() {
        val overlay =
            OverlayParams(
                componentSelectorName = "search_departure_city",
                componentType = "bottom-sheet",
                options = listOf("close", "cta"),
            ).toMap()
        // Map addition makes a new map in which overlay entries replace page entries with the same
        // key, so on a key clash the overlay value is the one sent.
        firebaseRepository.sendGTMEvent("view_overlay", dealsLandingPageParams().toMap() + overlay)
    }

    fun trackSearchDestinationOverlay() {
        val overlay =
            OverlayParams(
                componentSelectorName = "search_destination_deals",
                componentType = "bottom-sheet",
                options = listOf("close", "cta"),
            ).toMap()
        firebaseRepository.sendGTMEvent("view_overlay", dealsLandingPageParams().toMap() + overlay)
    }

    fun trackNoDestinationsFoundOverlay() {
        val overlay =
            OverlayParams(
                responseRequired = true,
                componentSelectorName = "no_destinations_found",
                componentType = "pop-up",
                options = listOf("continue"),
            ).toMap()
        firebaseRepository.sendGTMEvent("view_overlay", dealsLandingPageParams().toMap() + overlay)
    }

    fun trackSortByOverlay() {
        val overlay =
            OverlayParams(
                componentSelectorName = "sort_by_deals",
                componentType = "bottom-sheet",
                options = listOf("close", "cta"),
            ).toMap()
        firebaseRepository.sendGTMEvent("view_overlay", dealsLandingPageParams().toMap() + overlay)
    }

    fun trackFiltersOverlay() {
        val overlay =
            OverlayParams(
                componentSelectorName = "filters",
                componentType = "bottom-sheet",
                options = listOf("cancel", "close", "continue"),
            ).toMap()
        firebaseRepository.sendGTMEvent("view_overlay", dealsLandingPageParams().toMap() + overlay)
    }
}
