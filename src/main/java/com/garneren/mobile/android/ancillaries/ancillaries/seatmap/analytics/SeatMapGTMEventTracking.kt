/*
 * Sends seat map analytics through the injected Firebase repository. Four methods each build an
 * OverlayParams that describes a bottom sheet and send its map as a view_overlay GTM event. One
 * method builds PageViewProductParams and sends a page view instead. The class holds no state of
 * its own, so its methods can be called in any order, and each call makes one repository call.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class SeatMapGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
) {

    fun viewUpgradeCabinOverlay() {
        val param = OverlayParams(
            responseRequired = false,
            componentSelectorName = "seatmap_upgrade_cabin",
            componentType = "bottom-sheet",
            options = listOf("close","cta")
        )

        firebaseRepository.sendGTMEvent("view_overlay", param.toMap())
    }

    /**
     * The overlay options differ by sheet: the exit row sheet offers close and continue, while the
     * upgrade cabin, legend and seat selection sheets offer close and cta.
     */
    fun viewExitRowOverlay() {
        val param = OverlayParams(
            responseRequired = false,
            componentSelectorName = "seating_details_exit_row",
            componentType = "bottom-sheet",
            options = listOf("close","continue")
        )

        firebaseRepository.sendGTMEvent("view_overlay", param.toMap())
    }

    fun viewLegendOverlay(){
        val param = OverlayParams(
            responseRequired = false,
            componentSelectorName = "seatmap_legend",
            componentType = "bottom-sheet",
            options = listOf("close", "cta")
        )

        firebaseRepository.sendGTMEvent("view_overlay", param.toMap())
    }

    /**
     * The old page name comes from the checkout flow, so a flowName of booking gives
     * booking_seatmap, while the title and site section stay fixed.
     */
    fun trackSeatMapPageView(origin: AnalyticsCheckoutFlow) {
        val param = PageViewProductParams(
            pageTitleCustom="ancillaries_seating",
            pageNameOld= "${origin.flowName}_seatmap",
            siteSection ="ancillaries"
        )

        firebaseRepository.sendPageViewEvent(param)
    }

    fun viewSeatSelectionOverlay(){
        val param = OverlayParams(
            responseRequired = false,
            componentSelectorName = "seating_selection",
            componentType = "bottom-sheet",
            options = listOf("close","cta")
        )

        firebaseRepository.sendGTMEvent("view_overlay", param.toMap())
    }
}
