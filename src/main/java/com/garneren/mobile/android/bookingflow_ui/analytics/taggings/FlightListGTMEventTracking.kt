package com.garneren.mobile.android.bookingflow_ui.analytics.taggings

import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowGTMEventParamUseCase
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * Analytics tagging for the flight list page.
 */
class FlightListGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val bookingFlowGTMEventParamUseCase: BookingFlowGTMEventParamUseCase
) {
    /**
     * This has the same shape as the fare page but its own title. The journey index feeds both
     * pageNameOld (2 becomes "2") and the business process name from the use case.
     */
    private fun buildFlightListParams(currentJourney: Int): PageViewProductParams {
        return PageViewProductParams(
            pageTitleCustom = "search_flights",
            pageNameOld = currentJourney.toString(),
            siteSection = "search",
            pageContext = bookingFlowGTMEventParamUseCase.getBookingFlightEventName(currentJourney)
        )
    }

    /**
     * Sends a page view for the flight list page.
     *
     * @param currentJourney Current journey index.
     */
    fun trackPageView(currentJourney: Int) {
        firebaseRepository.sendPageViewEvent(params = buildFlightListParams(currentJourney))
    }

    /**
     * Sends an overlay view event for the flight list page.
     *
     * @param currentJourney Current journey index.
     * @param selectorName Selector name of the overlay component.
     * @param markAsComparable Whether the "cta" option is left out.
     */
    fun trackOverlay(currentJourney: Int, selectorName: String, markAsComparable: Boolean) {
        // If markAsComparable is true, only "close" is left. If it is false, "cta" is reported
        // first, then "close".
        val options = listOfNotNull(
            "cta".takeIf { !markAsComparable },
            "close"
        )
        val overlayParams = OverlayParams(
            componentSelectorName = selectorName,
            componentType = "bottom-sheet",
            options = options
        )
        // The overlay entries come last in the sum, so they win on any shared key.
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = buildFlightListParams(currentJourney).toMap() + overlayParams.toMap()
        )
    }

    /**
     * Sends a popup overlay view event for the flight list page.
     *
     * @param currentJourney Current journey index.
     * @param selectorName Selector name of the popup component.
     */
    fun trackPopUpOverlay(currentJourney: Int, selectorName: String) {
        // Validation is always required here. The options are "continue" and "close" rather than
        // "cta".
        val overlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = selectorName,
            componentType = "pop-up",
            options = listOf("continue", "close")
        )
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = buildFlightListParams(currentJourney).toMap() + overlayParams.toMap()
        )
    }
}
