/*
 * Sends checklist page view and overlay events through the Firebase repository. Plain screen views
 * are built as PageViewProductParams and passed to sendPageViewEvent. The remove confirmation
 * overlay instead flattens page view params and OverlayParams into one map and sends it as a GTM
 * event named view_overlay. No state is kept between calls.
 */
package com.tornetec.android.totoro.clearance.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.tornetec.android.totoro.clearance.analytics.constants.ChecklistGTMEventConstants

/**
 * Handles checklist-specific GTM page view and overlay analytics events.
 */
class ChecklistGTMEventTracking(
    firebaseRepository: IFirebaseRepository
) {
    /**
     * Holds the constructor's repository under a second name; both page views and the overlay GTM
     * event go through it.
     */
    private val firebasePageAnalytics = firebaseRepository

    /**
     * Track page view for passenger list screen
     */
    fun trackPassengerList() {
        // The hub value goes into pageNameOld, which matches the ti value the action events send
        // for the passenger hub.
        val pageProductParams = PageViewProductParams(
            pageTitleCustom = ChecklistGTMEventConstants.PAGE_TYPE_PASSENGER_LIST,
            siteSection = ChecklistGTMEventConstants.PAGE_INFO_TRIP,
            pageNameOld = ChecklistGTMEventConstants.PAGE_TI_PASSENGER_LIST
        )
        firebasePageAnalytics.sendPageViewEvent(pageProductParams)
    }

    /**
     * Track remove document confirmation overlay
     */
    fun trackChecklistRemoveOverlay() {
        // One map collects both param sets; overlay entries are added second, so they win if a key
        // appears in both.
        val eventParams = mutableMapOf<String, Any?>()

        // Page view product params
        val pageViewParams = PageViewProductParams(
            pageTitleCustom = ChecklistGTMEventConstants.PAGE_TYPE_PASSENGER_CHECKLIST,
            siteSection = ChecklistGTMEventConstants.PAGE_INFO_TRIP,
            pageNameOld = ChecklistGTMEventConstants.PAGE_TI_CHECKLIST
        )
        // Page context is copied into the overlay payload so the overlay event carries the same
        // page fields as the checklist page view.
        eventParams.putAll(pageViewParams.toMap())

        // Overlay params
        val overlayParams = OverlayParams(
            responseRequired = false,
            componentSelectorName = "remove_travel_document_confirmation",
            componentType = "pop-up",
            options = listOf("close", "confirm", "cancel")
        )
        // Adds the overlay description: a pop-up with close, confirm and cancel options that needs
        // no response.
        eventParams.putAll(overlayParams.toMap())

        // Sent as a named GTM event, not through sendPageViewEvent, so the overlay is not recorded
        // as a page view.
        firebasePageAnalytics.sendGTMEvent(
            ChecklistGTMEventConstants.Common.EVENT_NAME_VIEW_OVERLAY,
            eventParams
        )
    }

    /**
     * Track page view for passenger checklist screen
     */
    fun trackPassengerChecklist() {
        // Uses the same three page values as the overlay's page part, so both events name the same
        // checklist page.
        val pageProductParams = PageViewProductParams(
            pageTitleCustom = ChecklistGTMEventConstants.PAGE_TYPE_PASSENGER_CHECKLIST,
            siteSection = ChecklistGTMEventConstants.PAGE_INFO_TRIP,
            pageNameOld = ChecklistGTMEventConstants.PAGE_TI_CHECKLIST
        )
        firebasePageAnalytics.sendPageViewEvent(pageProductParams)
    }
}
