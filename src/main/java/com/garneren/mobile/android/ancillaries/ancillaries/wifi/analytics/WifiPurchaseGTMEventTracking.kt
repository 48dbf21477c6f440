package com.garneren.mobile.android.ancillaries.ancillaries.wifi.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

internal class WifiPurchaseGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    fun trackPageView(origin: AnalyticsCheckoutFlow) {
        // pageName depends on the flow; a flowName of "booking" gives "booking_connectivity".
        firebaseRepository.trackPageView(
            PageViewProductParams(
                screenName = "ancillaries_wifi",
                pageName = "${origin.flowName}_connectivity",
                application = "ancillaries"
            )
        )
    }

    fun trackOverlayView() {
        // The overlay reports two clickable elements, "close" and "cta"; the first OverlayParams
        // argument is positional.
        firebaseRepository.trackEvent(
            name = "view_overlay",
            parameters = OverlayParams(
                false,
                screenName = "wifi_details",
                screenType = "bottom-sheet",
                clickElements = listOf(
                    "close",
                    "cta"
                )
            ).toMap()
        )
    }
}
