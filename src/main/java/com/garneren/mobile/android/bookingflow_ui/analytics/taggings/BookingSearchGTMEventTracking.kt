package com.garneren.mobile.android.bookingflow_ui.analytics.taggings

import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowGTMEventParamUseCase
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * Analytics tagging for the booking search landing page.
 */
class BookingSearchGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val bookingFlowGTMEventParamUseCase: BookingFlowGTMEventParamUseCase
) {
    /**
     * Every event on this page reuses these fields, so they all report the same page. lowercase()
     * ignores the device locale, so the page name does not change with the device language.
     */
    private fun buildLandingParams(searchType: String): PageViewProductParams {
        return PageViewProductParams(
            pageTitleCustom = "search_landing",
            pageNameOld     = searchType.lowercase(),
            siteSection     = "search",
            pageContext = "booking_bookatrip"
        )
    }

    /**
     * Sends a page view for the booking search landing page.
     *
     * @param searchType Search type.
     */
    fun trackPageView(searchType: String) {
        firebaseRepository.sendPageViewEvent(params = buildLandingParams(searchType))
    }

    /**
     * Sends an overlay view event for the booking search landing page.
     *
     * @param searchType Search type.
     * @param selectorName Selector name of the overlay component.
     */
    fun trackOverlay(searchType: String, selectorName: String) {
        val overlayParams = OverlayParams(
            componentSelectorName = selectorName,
            componentType = "bottom-sheet",
            options = listOf("cta", "close")
        )
        // With Kotlin map addition the right-hand entries win, so an overlay key that matches a
        // page key replaces the page value.
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = buildLandingParams(searchType).toMap() + overlayParams.toMap()
        )
    }

    /**
     * Sends a popup overlay view event for the booking search landing page.
     *
     * @param searchType Search type.
     * @param selectorName Selector name of the popup component.
     * @param showCta Value passed as the overlay's validation flag.
     */
    fun trackPopUpOverlay(searchType: String, selectorName: String, showCta: Boolean) {
        // showCta is passed straight to isValidationRequired. The pop-ups on the other pages pass
        // a fixed true instead.
        val overlayParams = OverlayParams(
            responseRequired = showCta,
            componentSelectorName = selectorName,
            componentType = "pop-up",
            options = listOf("cta", "close")
        )
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = buildLandingParams(searchType).toMap() + overlayParams.toMap()
        )
    }

    /**
     * Sends the search_flight event for the given booking state.
     */
    fun trackFlightSearch(state: BookingFlowState, isFrom: Boolean, isLoggedIn: Boolean, sequence: String?) {
        // Both maps are built before the event is sent. The merge runs left to right, so on a
        // shared key pax values override e-commerce values, and those override page values.
        val ecommerceParams = bookingFlowGTMEventParamUseCase
            .buildECommerceParams(state, isFrom, isLoggedIn, sequence).toMap()
        val paxParams = bookingFlowGTMEventParamUseCase
            .getPassengerParamsForBooking(state.travelParty).toAnalyticsMap()

        // The page name comes from state.searchType.name and is lowercased the same way as in
        // trackPageView, so search events match the page view.
        firebaseRepository.sendGTMEvent(
            eventName = "search_flight",
            eventParams = buildLandingParams(state.searchType.name).toMap() + ecommerceParams + paxParams
        )
    }
}
