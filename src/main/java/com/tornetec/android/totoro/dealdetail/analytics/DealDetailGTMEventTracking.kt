/*
 * Reports analytics for the deal destination card through the Firebase repository: a
 * "search_flight" event built from converted ecommerce data plus the shared page params, and a
 * page view with those same params. The class keeps no state beyond its two injected dependencies,
 * so the calls can come in any order.
 */
package com.tornetec.android.totoro.dealdetail.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.tornetec.android.totoro.util.usecase.InspireEcommerceUseCase
import com.tornetec.android.totoro.util.usecase.model.InspireEcommerceParams

class DealDetailGTMEventTracking (
    private val inspireEcommerceUseCase: InspireEcommerceUseCase,
    private val firebaseRepository: IFirebaseRepository
) {

    /**
     * Both the page view and the search event use these params, so they always report the same
     * page context and site section.
     */
    fun dealCardPageViewParams() = PageViewProductParams(
        pageContext = "deals_destination_card",
        siteSection = "deals"
    )

    fun trackSearchFlight(data: InspireEcommerceParams) {
        val ecommerceMap = inspireEcommerceUseCase.toEcommerceMap(data)

        val extras = dealCardPageViewParams().toMap()

        // With Kotlin map plus, a key present in both maps takes its value from extras.
        firebaseRepository.sendEvent(
            eventName = "search_flight",
            params = ecommerceMap + extras
        )
    }

    fun trackPageView() {
        firebaseRepository.sendPageViewEvent(
            params = dealCardPageViewParams()
        )
    }
}
