/*
 * Sends Google Tag Manager analytics for the missing-baggage claim screens, all under site section
 * "claim". Overlay methods build page-view and OverlayParams objects, convert both to maps and
 * send their union as a "view_overlay" event. Plain page views pass the PageViewProductParams
 * object to sendPageViewEvent instead. Most entries share the page title
 * "missing_baggage_claim_landing" and differ only by pageNameOld.
 */
package com.garneren.mobile.android.followmybag_ui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class RecoveryBagGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
) {
    //GTM EVENTS
    fun trackFollowMyBagClaimErrorOverlay() {
        // The error pop-up and the add-baggage bottom sheet both offer only "close" and require no
        // response.
        val pageViewMap = PageViewProductParams(
            pageTitleCustom = "missing_baggage_claim_landing",
            pageNameOld = "follow_my_bag_track_claim_error",
            siteSection = "claim"
        ).toMap()

        val overlayMap = OverlayParams(
            responseRequired = false,
            componentSelectorName = "add_missing_baggage_error",
            componentType = "pop-up",
            options = listOf("close")
        ).toMap()

        // Because overlayMap is on the right of Map plus, its entries win over pageViewMap's if a
        // key appears in both.
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = pageViewMap + overlayMap
        )
    }


    fun trackAddMissingBaggageOverlay() {
        val pageViewMap = PageViewProductParams(
            pageTitleCustom = "missing_baggage_claim_landing",
            pageNameOld = "follow_my_bag_add_new_delayed_baggage",
            siteSection = "claim"
        ).toMap()

        val overlayMap = OverlayParams(
            responseRequired = false,
            componentSelectorName = "add_missing_baggage",
            componentType = "bottom-sheet",
            options = listOf("close")
        ).toMap()

        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = pageViewMap + overlayMap
        )
    }

    fun trackMissingBaggageDetailsPageView() {
        // This is the only call here with a page title other than the landing one.
        val pageViewParams = PageViewProductParams(
            pageTitleCustom = "missing_baggage_claim_missing_baggage_details",
            pageNameOld = "follow_my_bag_track_claim",
            siteSection = "claim"
        )

        firebaseRepository.sendPageViewEvent(pageViewParams)
    }

    fun trackDelayedBaggagePageView() {
        val pageViewParams = PageViewProductParams(
            pageTitleCustom = "missing_baggage_claim_landing",
            pageNameOld = "follow_my_bag_track_delayed_baggage",
            siteSection = "claim"
        )

        firebaseRepository.sendPageViewEvent(pageViewParams)
    }

    fun trackRemoveBagOverlay() {
        val pageViewMap = PageViewProductParams(
            pageTitleCustom = "missing_baggage_claim_landing",
            pageNameOld = "follow_my_bag_claim_remove_validation",
            siteSection = "claim"
        ).toMap()

        // Only this overlay requires a response and offers three options: "cancel", "close" and
        // "accept". Its pageNameOld equals the ti of the remove-claim events in
        // RecoveryBagEventTracking.
        val overlayMap = OverlayParams(
            responseRequired = true,
            componentSelectorName = "remove_bag_from_overview",
            componentType = "pop-up",
            options = listOf("cancel", "close", "accept")
        ).toMap()

        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = pageViewMap + overlayMap
        )
    }
}
