/*
 * Sends Google Tag Manager page-view and overlay analytics for the Follow My Bag screens, all
 * under site section "trip". Page views pass a PageViewProductParams object straight to
 * sendPageViewEvent. The overlay view flattens a page-view object and an OverlayParams object to
 * maps and sends their union as a "view_overlay" event.
 */
package com.garneren.mobile.android.followmybag_ui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class FMBGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {
    /**
     * This page view sets no pageNameOld, unlike the other two methods here.
     */
    fun trackBaggageIssuesLandingView() {
        val pageViewParams = PageViewProductParams(
            pageTitleCustom = "baggage_issues_landing",
            siteSection = "trip"
        )

        firebaseRepository.sendPageViewEvent(pageViewParams)
    }

    fun trackFollowMyBagOverlay() {
        val pageViewMap = PageViewProductParams(
            pageTitleCustom = "follow_my_bag_landing",
            pageNameOld = "follow_my_bag_status",
            siteSection = "trip"
        ).toMap()

        val overlayMap = OverlayParams(
            responseRequired = false,
            componentSelectorName = "follow_my_bag_details",
            componentType = "bottom-sheet",
            options = listOf("close")
        ).toMap()

        // If both maps held the same key, Map plus would keep the overlay's value, because
        // overlayMap is on the right.
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = pageViewMap + overlayMap
        )
    }

    fun trackTrackMyBagPageView() {
        val pageViewParams = PageViewProductParams(
            pageTitleCustom = "follow_my_bag_landing",
            pageNameOld = "follow_my_bag_track_my_bag",
            siteSection = "trip"
        )

        firebaseRepository.sendPageViewEvent(pageViewParams)
    }

}
