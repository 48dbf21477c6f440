/*
 * Reports Google Tag Manager overlay views and Firebase page views for the GoShow
 * alternative-flight screens. Every method starts from buildPageViewParams, which fixes the page
 * context to "goshow" and the site section to "check_in". Overlay methods add OverlayParams
 * describing the shown component and send a "view_overlay" event through sendGTMEvent with both
 * parameter sets merged into one map. Screen methods send the page-view parameters alone through
 * sendPageViewEvent. The only state is the injected repository, so calls can come in any order.
 */
package com.garneren.mobile.android.checkin_ui.analytics.goshow

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class GoShowGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
) {

    /**
     * level3 becomes the old page name and may be null, which the alternative-flight details
     * overlay relies on.
     */
    fun buildPageViewParams(
        pageTitle: String,
        level3: String?,
    ): PageViewProductParams = PageViewProductParams(
        pageTitleCustom = pageTitle,
        pageContext = "goshow",
        pageNameOld = level3,
        siteSection = "check_in",
    )

    fun trackWaitlistInformationOverlay() {
        val pageViewParams = buildPageViewParams(
            pageTitle = "check_in_alternative_flight",
            level3 = "goshow_flight_waitlist_information",
        )

        // This is the only overlay here that offers three options; all the others list only
        // "close".
        val overlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = "waitlist",
            componentType = "bottom-sheet",
            options = listOf("close", "confirm", "cta"),
        )

        // When the two maps share a key, the overlay value wins because it is on the right-hand
        // side of the addition.
        firebaseRepository.sendGTMEvent(
            "view_overlay",
            pageViewParams.toMap() + overlayParams.toMap(),
        )
    }

    /**
     * Sends the same overlay parameters as trackChangeFlightSelectionConfirmationOverlay; the two
     * differ only in page title and level3.
     */
    fun trackWaitlistSummaryOverlay() {
        val pageViewParams = buildPageViewParams(
            pageTitle = "change_flight_waitlist_summary",
            level3 = "goshow_flight_waitlist_summary",
        )

        val overlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = "change_flight_selection_confirmation",
            componentType = "pop-up",
            options = listOf("close"),
        )

        firebaseRepository.sendGTMEvent(
            "view_overlay",
            pageViewParams.toMap() + overlayParams.toMap(),
        )
    }

    fun trackChangeFlightSelectionConfirmationOverlay() {
        val pageViewParams = buildPageViewParams(
            pageTitle = "change_flight_summary",
            level3 = "goshow_flight_summary",
        )

        val overlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = "change_flight_selection_confirmation",
            componentType = "pop-up",
            options = listOf("close"),
        )

        firebaseRepository.sendGTMEvent(
            "view_overlay",
            pageViewParams.toMap() + overlayParams.toMap(),
        )
    }

    /**
     * The only overlay sent without a level3 and without a required response.
     */
    fun trackAlternativeFlightDetailsOverlay() {
        val pageViewParams = buildPageViewParams(
            pageTitle = "check_in_alternative_flight",
            level3 = null,
        )

        val overlayParams = OverlayParams(
            responseRequired = false,
            componentSelectorName = "flight_details",
            componentType = "bottom-sheet",
            options = listOf("close"),
        )

        firebaseRepository.sendGTMEvent(
            "view_overlay",
            pageViewParams.toMap() + overlayParams.toMap(),
        )
    }

    /**
     * Page views reuse the page titles and level3 values of the overlays: this one shares its page
     * title with the waitlist information overlay.
     */
    fun trackChangeFlightScreen() {
        val pageViewParams = buildPageViewParams(
            pageTitle = "check_in_alternative_flight",
            level3 = "goshow_change_flight",
        )
        firebaseRepository.sendPageViewEvent(pageViewParams)
    }

    /**
     * Same page title and level3 as trackChangeFlightSelectionConfirmationOverlay.
     */
    fun trackFlightSummaryScreen() {
        val pageViewParams = buildPageViewParams(
            pageTitle = "change_flight_summary",
            level3 = "goshow_flight_summary",
        )
        firebaseRepository.sendPageViewEvent(pageViewParams)
    }

    /**
     * Same page title and level3 as trackWaitlistSummaryOverlay.
     */
    fun trackWaitlistSummaryScreen() {
        val pageViewParams = buildPageViewParams(
            pageTitle = "change_flight_waitlist_summary",
            level3 = "goshow_flight_waitlist_summary",
        )
        firebaseRepository.sendPageViewEvent(pageViewParams)
    }
}
