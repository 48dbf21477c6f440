/*
 * Reports two wifi screen analytics events through the Firebase repository. The first is a page
 * view whose legacy page name depends on the checkout flow. The second is an overlay view for the
 * wifi details bottom sheet.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class WifiPurchaseGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    /**
     * The legacy page name appends a fixed suffix to the flow name, so a flow named "booking"
     * yields "booking_connectivity".
     */
    fun trackPageView(origin: AnalyticsCheckoutFlow) {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "ancillaries_wifi",
                pageNameOld = "${origin.flowName}_connectivity",
                siteSection = "ancillaries"
            )
        )
    }

    fun trackOverlayView() {
        // The overlay parameters declare the sheet's two options, close and cta, and are flattened
        // with toMap before being sent as a GTM event.
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = OverlayParams(
                false,
                componentSelectorName = "wifi_details",
                componentType = "bottom-sheet",
                options = listOf(
                    "close",
                    "cta"
                )
            ).toMap()
        )
    }
}
