/*
 * Sends My Trips overlay and page view events through the Firebase repository. Each method builds
 * an OverlayParams or PageViewProductParams object from fixed values. Overlay events go through
 * sendEvent under the view_overlay name, with the params converted to a map. Page views use
 * sendPageViewEvent directly.
 */
package com.tornetec.android.totoro.mytrips.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * Class that holds the main entry point used to track the MyTrips tribe events which are delegated
 * to the GTM analytics service
 *
 * [firebaseRepository] is the concrete [IFirebaseRepository] used to send the event
 */
class MyTripsGTMEventTracking(private val firebaseRepository: IFirebaseRepository) {

    fun trackAddBookingOverlay() {
        val overlayParams = OverlayParams(
            true,
            "add_booking_reference",
            "bottom-sheet",
            listOf("cta")
        )
        firebaseRepository.sendEvent("view_overlay", overlayParams.toMap())
    }

    /**
     * A null errorKey is interpolated as the text null, so the overlay name becomes error_null.
     */
    fun trackErrorOverlay(errorKey: String?) {
        val eventName = errorKey
        val overlayParams = OverlayParams(
            true,
            "error_$eventName",
            "pop-up",
            listOf("close")
        )
        firebaseRepository.sendEvent("view_overlay", overlayParams.toMap())
    }

    /**
     * The flag picks both the page name and the identifier: true gives trip_current_overview and
     * current, false gives trip_past_overview and past.
     */
    fun trackPageView(isCurrentTimeFrame: Boolean) {
        val pageName = if (isCurrentTimeFrame) {
            "trip_current_overview"
        } else {
            "trip_past_overview"
        }
        val pageIdentifierString = if (isCurrentTimeFrame) {
            "current"
        } else {
            "past"
        }
        val pageViewProductParams =
            PageViewProductParams(
                "trip_landing",
                pageIdentifierString,
                pageName,
                "trip",
            )
        firebaseRepository.sendPageViewEvent(pageViewProductParams)
    }

}
