package com.garneren.mobile.android.bookingflow_ui.analytics.taggings

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * Analytics tagging for the booking summary page.
 */
class BookingSummaryGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {
    /**
     * There is no pageNameOld here, unlike the search and journey pages. Every summary event
     * reuses these three fields.
     */
    private fun buildSummaryParams(): PageViewProductParams {
        return PageViewProductParams(
            pageTitleCustom = "search_summary",
            pageContext = "booking_summary",
            siteSection = "search"
        )
    }

    /**
     * Sends a page view for the booking summary page.
     */
    fun trackPageView() {
        firebaseRepository.sendPageViewEvent(params = buildSummaryParams())
    }

    /**
     * Sends an overlay view event for the booking summary page.
     *
     * @param selectorName Selector name of the overlay component.
     * @param markAsComparable Whether the "cta" option is left out.
     */
    fun trackOverlay(selectorName: String, markAsComparable: Boolean) {
        // takeIf yields null when markAsComparable is true, and listOfNotNull drops it. True gives
        // ["close"]; false gives ["cta", "close"].
        val options = listOfNotNull(
            "cta".takeIf { !markAsComparable },
            "close"
        )
        val overlayParams = OverlayParams(
            componentSelectorName = selectorName,
            componentType = "bottom-sheet",
            options = options
        )
        // The overlay entries come last in the sum, so they replace any page entry with the same
        // key.
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = buildSummaryParams().toMap() + overlayParams.toMap()
        )
    }

    /**
     * Sends a popup overlay view event for the booking summary page.
     *
     * @param selectorName Selector name of the popup component.
     */
    fun trackPopUpOverlay(selectorName: String) {
        // Validation is always required here. The options are "cta" and "cancel", not "close" as
        // on the bottom sheet.
        val overlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = selectorName,
            componentType = "pop-up",
            options = listOf("cta", "cancel")
        )
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = buildSummaryParams().toMap() + overlayParams.toMap()
        )
    }
}
