/*
 * Builds and sends one page-view event for the extra-options screen. The flow the screen was
 * opened from picks the site section and the custom page title. The event goes to the injected
 * Firebase repository.
 */
package com.garneren.mobile.android.ancillaries.summarypage.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class HubGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {
    fun trackExtraOptionsView(origin: AnalyticsCheckoutFlow) {
        val siteSection: String
        val pageTitleCustom: String
        // Booking is tested before the check-in window, so a booking flow always lands in checkout
        // even if its window flag is set. Any other flow outside the window falls to trip.
        if (origin is AnalyticsCheckoutFlow.Booking) {
            siteSection = "checkout"
            pageTitleCustom = "checkout_ancillaries"
        } else if (origin.isInCheckinWindow) {
            siteSection = "checkin"
            pageTitleCustom = "checkin_top_tasks"
        } else {
            siteSection = "trip"
            pageTitleCustom = "trip_extra_options"
        }
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = pageTitleCustom,
                pageNameOld = "${origin.flowName}_extra_options",
                siteSection = siteSection
            )
        )
    }
}
