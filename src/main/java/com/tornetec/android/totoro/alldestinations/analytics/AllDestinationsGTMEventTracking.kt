/*
 * Sends GTM tracking for the all-destinations landing page through the injected
 * IFirebaseRepository: one page view event and several view_overlay events. Each overlay method
 * converts landingPageParams and an OverlayParams to maps and adds them together. That way every
 * overlay carries the same page title, context and site section, and the overlay entries win on
 * any shared key. The class keeps no state, so its methods can be called in any order.
 */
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
     * Passes the parameters object straight to sendPageViewEvent, whereas the overlay methods
     * convert it with toMap before merging.
     */
    fun trackLandingPageView() {
        firebaseRepository.sendPageViewEvent(params = landingPageParams)
    }

    /**
     * Send tracking event when overlay departure city search appears
     */
    fun trackSearchDepartureCityOverlay() {
        // The departure city overlay differs from the destination search overlay only in
        // componentSelectorName; both are bottom sheets offering close and cta.
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = landingPageParams.toMap() + OverlayParams(
                componentSelectorName = "search_departure_city",
                componentType = "bottom-sheet",
                options = listOf(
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
                componentSelectorName = "search_destination",
                componentType = "bottom-sheet",
                options = listOf(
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
        // This is the only overlay here that sets responseRequired; it is shown as a pop-up whose
        // single option is continue.
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = landingPageParams.toMap() + OverlayParams(
                responseRequired = true,
                componentSelectorName = "no_destinations_found",
                componentType = "pop-up",
                options = listOf(
                    "continue",
                )
            ).toMap()
        )
    }

    /**
     * The filters bottom sheet is the only overlay with three options: cancel, close and continue.
     */
    fun trackFiltersOverlay() {
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = landingPageParams.toMap() + OverlayParams(
                componentSelectorName = "filters",
                componentType = "bottom-sheet",
                options = listOf(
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
            pageTitleCustom = "travel_guide_landing",
            pageContext = "destination_travel_list",
            siteSection = "travelguide"
        )
}
