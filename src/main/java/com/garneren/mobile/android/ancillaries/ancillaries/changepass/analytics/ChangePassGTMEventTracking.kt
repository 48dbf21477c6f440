/*
 * Sends one page-view event for the change-and-fly screen, with a fixed title and site section.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.changepass.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class ChangePassGTMEventTracking(private val firebaseRepository: IFirebaseRepository) {

    fun trackChangeAndFlyPageView(
        origin: AnalyticsCheckoutFlow
    ) {
        // The old page name comes from origin.flowName, so "booking" gives "booking_change_fly".
        PageViewProductParams(
            pageTitleCustom = "ancillaries_change_and_fly",
            pageNameOld = "${origin.flowName}_change_fly",
            siteSection = "ancillaries",
        ).also {
            firebaseRepository.sendPageViewEvent(it)
        }
    }
}
