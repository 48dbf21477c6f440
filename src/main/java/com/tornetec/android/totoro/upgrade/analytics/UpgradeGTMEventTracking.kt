package com.tornetec.android.totoro.upgrade.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * GTM and Firebase event tracking for the upgrade flow
 */
class UpgradeGTMEventTracking(firebaseRepository: IFirebaseRepository) {

    private val repository: IFirebaseRepository = firebaseRepository

    // ====================================
    // PAGE VIEW EVENTS
    // ====================================

    // Upgrade inbound connection page
    fun trackInboundConnection() {
        // Every page view sends flow "trip", so pageName alone distinguishes these pages and must
        // stay unique per page.
        repository.sendPageViewEvent(
            pageViewProductParams = PageViewProductParams(
                pageName = "trip_upgrade_inbound_connection",
                flow = "trip"
            )
        )
    }

    // Upgrade outbound connection page
    fun trackOutboundConnection() {
        repository.sendPageViewEvent(
            pageViewProductParams = PageViewProductParams(
                pageName = "trip_upgrade_outbound_connection",
                flow = "trip"
            )
        )
    }

    // Upgrade summary page
    fun trackSummaryPage() {
        repository.sendPageViewEvent(
            pageViewProductParams = PageViewProductParams(
                pageName = "trip_upgrade_summary_page",
                flow = "trip"
            )
        )
    }

    // ====================================
    // INTERACTION EVENTS
    // ====================================

    // Fare conditions overlay
    fun trackFareConditionsOverlay() {
        // This differs from the price detail overlay only in contentType; both send the same event
        // name.
        val overlayParams = OverlayParams(
            withPrice = true,
            contentType = "fare_conditions",
            contentAction = "bottom-sheet",
            strategicCta = listOf("close")
        )
        // Only what OverlayParams.toMap() produces is sent as params, so any field added to
        // OverlayParams must appear in that map to be tracked.
        repository.sendEvent(
            event = "view_overlay",
            params = overlayParams.toMap()
        )
    }

    // Price detail overlay
    fun trackPriceDetailOverlay() {
        // contentType "price_detail" is the only value separating this overlay from fare
        // conditions.
        val overlayParams = OverlayParams(
            withPrice = true,
            contentType = "price_detail",
            contentAction = "bottom-sheet",
            strategicCta = listOf("close")
        )
        repository.sendEvent(
            event = "view_overlay",
            params = overlayParams.toMap()
        )
    }

}
