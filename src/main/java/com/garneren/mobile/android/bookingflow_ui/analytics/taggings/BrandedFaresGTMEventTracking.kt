package com.garneren.mobile.android.bookingflow_ui.analytics.taggings

import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowGTMEventParamUseCase
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * Analytics tagging for the branded fares selection page.
 */
class BrandedFaresGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val bookingFlowGTMEventParamUseCase: BookingFlowGTMEventParamUseCase
) {
    /**
     * The params are rebuilt on every call, so businessProcess follows the journey passed in.
     * pageNameOld holds the index as text; for example, 1 becomes "1".
     */
    private fun buildFareParams(currentJourney: Int): PageViewProductParams {
        return PageViewProductParams(
            pageTitleCustom = "search_fare_selection",
            pageNameOld = currentJourney.toString(),
            siteSection = "search",
            pageContext = bookingFlowGTMEventParamUseCase.getBookingFlightEventName(currentJourney)
        )
    }

    /**
     * Sends a page view for the branded fares page.
     *
     * @param currentJourney Current journey index.
     */
    fun trackPageView(currentJourney: Int) {
        firebaseRepository.sendPageViewEvent(params = buildFareParams(currentJourney))
    }

    /**
     * Sends an overlay view event for the branded fares page.
     *
     * @param currentJourney Current journey index.
     * @param selectorName Selector name of the popup component.
     */
    fun trackOverlay(currentJourney: Int, selectorName: String) {
        // This pop-up lists only "cta", so no close option is reported.
        val overlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = selectorName,
            componentType = "pop-up",
            options = listOf("cta")
        )
        // The overlay entries are added last and replace any page entry with the same key.
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = buildFareParams(currentJourney).toMap() + overlayParams.toMap()
        )
    }
}
