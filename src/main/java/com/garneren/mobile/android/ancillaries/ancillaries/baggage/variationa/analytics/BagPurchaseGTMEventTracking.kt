package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class BagPurchaseGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    /**
     * Page view with no content category, since these terms are not tied to a checkout flow.
     */
    fun trackAmexTermsView() {

        val params =
            PageViewProductParams(
                pageTitle = "ancillaries_baggage_amex_terms_and_conditions",
                contentCategory = null,
                appName = "ancillaries",
            )

        firebaseRepository.sendPageViewEvent(params)
    }

    fun trackBaggageRulesOverlay() {
        val params =
            OverlayParams(
                isCheckout = false,
                overlayName = "baggage_rules",
                overlayFormat = "bottom-sheet",
                overlayVariation = listOf("close")
            )

        // Logged as a raw "view_overlay" event rather than a page view. The map comes from
        // OverlayParams.toMap().
        firebaseRepository.logEvent("view_overlay", params.toMap())
    }

    fun trackBaggageScreenView(origin: AnalyticsCheckoutFlow) {

        val params =
            PageViewProductParams(
                pageTitle = "ancillaries_baggage",
                contentCategory = "${origin.flowName}_baggage",
                appName = "ancillaries",
            )

        firebaseRepository.sendPageViewEvent(params)
    }
}
