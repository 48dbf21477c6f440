package com.tornetec.android.totoro.alldestinations.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * GTM event tracking for AllDestinations page
 */
class AllDestinationsGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
) {
    /**
     * Uses the same landing page parameters that the overlay events below merge in.
     */
    fun trackLandingPageView() {
        firebaseRepository.sendPageViewEvent(pageViewProductParams = landingPageParams)
    }

    /**
     * Send tracking event when overlay departure city search appears
     */
    fun trackSearchDepartureCityOverlay() {
        // Overlay parameters are merged after the page parameters, so an overlay key replaces a
        // same-named page key.
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = landingPageParams.toMap() + OverlayParams(
                name = "search_departure_city",
                type = "bottom-sheet",
                cta = listOf(
                    "close",
                    "cta"
                )
            ).toMap()
        )
    }

    /**
     * Send tracking event when overlay destination search appears
     */
    fun trackSearchDestinationOverlay() {
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = landingPageParams.toMap() + OverlayParams(
                name = "search_destination",
                type = "bottom-sheet",
                cta = listOf(
                    "close",
                    "cta"
                )
            ).toMap()
        )
    }

    /**
     * Send tracking event when overlay no destinations appears
     */
    fun trackNoDestinationsOverlay() {
        // The only overlay marked as an error, and it offers a single "continue" action.
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = landingPageParams.toMap() + OverlayParams(
                isError = true,
                name = "no_destinations_found",
                type = "pop-up",
                cta = listOf(
                    "continue",
                )
            ).toMap()
        )
    }

    /**
     * Unlike the search overlays, this one lists three actions: cancel, close and continue.
     */
    fun trackFiltersOverlay() {
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = landingPageParams.toMap() + OverlayParams(
                name = "filters",
                type = "bottom-sheet",
                cta = listOf(
                    "cancel",
                    "close",
                    "continue",
                )
            ).toMap()
        )
    }

    /**
     * Page view parameters of the landing page, built anew on each access
     */
    val landingPageParams: PageViewProductParams
        get() = PageViewProductParams(
            page_name = "travel_guide_landing",
            page_category2 = "destination_travel_list",
            page_category1 = "travelguide"
        )
}
