/*
 * Sends baggage-screen analytics built from typed parameter objects rather than hand-made maps.
 * Page views go through sendPageViewEvent with PageViewProductParams. The baggage-rules bottom
 * sheet is reported as a "view_overlay" GTM event from OverlayParams.toMap(). Only the injected
 * repository is held.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class BagPurchaseGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    /**
     * Has no origin parameter, so pageNameOld is sent as null.
     */
    fun trackAmexTermsView() {

        val params =
            PageViewProductParams(
                pageTitleCustom = "ancillaries_baggage_amex_terms_and_conditions",
                pageNameOld = null,
                siteSection = "ancillaries",
            )

        firebaseRepository.sendPageViewEvent(params)
    }

    /**
     * The overlay is reported as not needing a response, with "close" as its only option.
     */
    fun trackBaggageRulesOverlay() {
        val params =
            OverlayParams(
                responseRequired = false,
                componentSelectorName = "baggage_rules",
                componentType = "bottom-sheet",
                options = listOf("close")
            )

        firebaseRepository.sendGTMEvent("view_overlay", params.toMap())
    }

    /**
     * The old page name comes from origin.flowName, not from analyticsName, which the other
     * baggage tracker uses.
     */
    fun trackBaggageScreenView(origin: AnalyticsCheckoutFlow) {

        val params =
            PageViewProductParams(
                pageTitleCustom = "ancillaries_baggage",
                pageNameOld = "${origin.flowName}_baggage",
                siteSection = "ancillaries",
            )

        firebaseRepository.sendPageViewEvent(params)
    }
}
