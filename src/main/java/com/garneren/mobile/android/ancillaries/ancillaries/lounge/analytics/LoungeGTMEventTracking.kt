/*
 * Sends the lounge page view as a PageViewProductParams through
 * IFirebaseRepository.sendPageViewEvent. It is stateless, with one call per screen display.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class LoungeGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    fun trackLoungePageView(
        origin: AnalyticsCheckoutFlow
    ) {
        // pageNameOld is built from origin.flowName, whereas LoungeEventTracking builds its "ti"
        // from origin.analyticsName. The two names differ whenever those properties differ.
        val params = PageViewProductParams(
            pageTitleCustom = "ancillaries_lounge",
            pageNameOld = "${origin.flowName}_lounge_access",
            siteSection = "ancillaries"
        )

        firebaseRepository.sendPageViewEvent(params)
    }
}
