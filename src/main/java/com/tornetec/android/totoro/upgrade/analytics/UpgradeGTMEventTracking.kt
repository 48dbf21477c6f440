/*
 * Sends analytics events for the upgrade flow through an injected IFirebaseRepository, building a
 * fixed payload in each public method and handing it over in one call. Page views go through
 * sendPageViewEvent with a PageViewProductParams. Overlay views send a "view_overlay" event whose
 * parameters come from an OverlayParams converted to a map. Clicks all go through one private
 * helper that sends a "click" event. No state changes between calls, so the methods can be called
 * in any order.
 */
package com.tornetec.android.totoro.upgrade.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * GTM and Firebase event tracking for the upgrade flow
 */
class UpgradeGTMEventTracking(firebaseRepository: IFirebaseRepository) {

    /**
     * Every event in this class is sent through this repository, and the class keeps no other
     * state.
     */
    private val repository: IFirebaseRepository = firebaseRepository

    // ====================================
    // PAGE VIEW EVENTS
    // ====================================

    // Upgrade inbound connection page
    fun trackInboundConnection() {
        // All three page views share the site section trip and differ only in pageTitleCustom.
        repository.sendPageViewEvent(
            params = PageViewProductParams(
                pageTitleCustom = "trip_upgrade_inbound_connection",
                siteSection = "trip"
            )
        )
    }

    // Upgrade outbound connection page
    fun trackOutboundConnection() {
        repository.sendPageViewEvent(
            params = PageViewProductParams(
                pageTitleCustom = "trip_upgrade_outbound_connection",
                siteSection = "trip"
            )
        )
    }

    // Upgrade summary page
    fun trackSummaryPage() {
        repository.sendPageViewEvent(
            params = PageViewProductParams(
                pageTitleCustom = "trip_upgrade_summary_page",
                siteSection = "trip"
            )
        )
    }

    // ====================================
    // INTERACTION EVENTS
    // ====================================

    // Fare conditions overlay
    fun trackFareConditionsOverlay() {
        // Marks the bottom sheet as needing a response and offers close as its only option; toMap
        // turns it into the event's parameters.
        val overlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = "fare_conditions",
            componentType = "bottom-sheet",
            options = listOf("close")
        )
        repository.sendEvent(
            eventName = "view_overlay",
            params = overlayParams.toMap()
        )
    }

    // Price detail overlay
    fun trackPriceDetailOverlay() {
        val overlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = "price_detail",
            componentType = "bottom-sheet",
            options = listOf("close")
        )
        repository.sendEvent(
            eventName = "view_overlay",
            params = overlayParams.toMap()
        )
    }

    // ====================================
    // CLICK EVENTS
    // ====================================

    fun trackCloseClicked() = trackClick("close")

    fun trackOutboundContinueClicked() = trackClick("continue_outbound")

    fun trackInboundContinueClicked() = trackClick("continue_inbound")

    fun trackSkipClicked() = trackClick("skip_outbound")

    // A click in the upgrade flow, named by what was clicked
    private fun trackClick(action: String) {
        // Each click carries content_type trip_upgrade, so trackSkipClicked, for example, sends
        // click with content_action skip_outbound.
        repository.sendEvent(
            eventName = "click",
            params = mapOf("content_type" to "trip_upgrade", "content_action" to action)
        )
    }

}
