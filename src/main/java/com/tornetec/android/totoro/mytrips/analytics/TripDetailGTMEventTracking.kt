/*
 * Sends GTM overlay, click, component and page view events for the trip detail screen through the
 * injected repository. Most methods derive a page context and an old page name from the
 * isTimeToThink and isPast flags through two private helpers, in which isTimeToThink takes
 * precedence. They then merge PageViewProductParams.toMap() with an overlay or component map. The
 * UMNR methods share one overlay template from createUmnrOverlayParams. No state is kept between
 * calls.
 */
package com.tornetec.android.totoro.mytrips.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.ComponentParams
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class TripDetailGTMEventTracking(private val firebaseRepository: IFirebaseRepository) {

    fun trackOverlayView(overlayId: String?) {
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = OverlayParams(
                responseRequired = false,
                componentSelectorName = overlayId,
                componentType = "pop-up",
                options = listOf("close")
            ).toMap()
        )
    }

    /**
     * With isTimeToThink false and isPast true, pageContext is "trip_past" and pageNameOld is
     * "past". With both flags false, they are "trip_current" and "current".
     */
    fun trackTripDetailPageView(isTimeToThink: Boolean, isPast: Boolean) {
        val pageId = getTripPageName(isTimeToThink, isPast)
        val variantId = getTripStatusName(isTimeToThink, isPast)

        firebaseRepository.sendPageViewEvent(
            params = PageViewProductParams(
                pageTitleCustom = "trip_details_reservation",
                pageNameOld = variantId,
                pageContext = pageId,
                siteSection = "trip"
            )
        )
    }

    fun trackShareMyTripPageView() {
        firebaseRepository.sendPageViewEvent(
            params = PageViewProductParams(
                pageTitleCustom = "share_my_trip",
                siteSection = "trip"
            )
        )
    }

    /**
     * Unlike trackOverlayView, no options list is passed here.
     */
    fun trackPassengerDetailsOverlay() {
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = OverlayParams(
                responseRequired = false,
                componentSelectorName = "trip_passenger_details",
                componentType = "bottom-sheet"
            ).toMap()
        )
    }

    /**
     * Both variants share the labelKey "share_my_trip", and isIcon only changes componentName.
     */
    fun trackShareMyTripClick(isIcon: Boolean) {
        firebaseRepository.sendGTMEvent(
            eventName = "click_interaction",
            eventParams = ComponentParams(
                labelKey = "share_my_trip",
                componentName = if (isIcon) "icon" else "card",
                componentType = "button",
                action = "click"
            ).toMap()
        )
    }

    /**
     * Differs from trackShareMyTripClick through its labelKey "trip_share_my_trip" and its fixed
     * componentName.
     */
    fun trackShareMyTripButtonClick() {
        firebaseRepository.sendGTMEvent(
            eventName = "click_interaction",
            eventParams = ComponentParams(
                labelKey = "trip_share_my_trip",
                componentName = "share_my_trip",
                componentType = "button",
                action = "click"
            ).toMap()
        )
    }

    fun trackTicketConditionsOverlay() {
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = OverlayParams(
                responseRequired = false,
                componentSelectorName = "ticket_conditions_details",
                componentType = "bottom-sheet"
            ).toMap()
        )
    }

    /**
     * The only overlay here with responseRequired true and two choice options instead of "close".
     */
    fun trackUpgradePaymentOverlay() {
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = OverlayParams(
                responseRequired = true,
                componentSelectorName = "upgrade_in_advance_payment_selection",
                componentType = "pop-up",
                options = listOf("cash", "miles")
            ).toMap()
        )
    }

    /**
     * Always sends one select_overlay event. A second click_interaction download event follows
     * only when isCta is true.
     */
    fun trackUmnrAdviceSelection(isTimeToThink: Boolean, isPast: Boolean, isCta: Boolean) {
        val pageId = getTripPageName(isTimeToThink, isPast)
        val variantId = getTripStatusName(isTimeToThink, isPast)
        val pageViewParams = PageViewProductParams(
            pageTitleCustom = "trip_details_reservation",
            pageNameOld = variantId,
            pageContext = pageId,
            siteSection = "trip"
        )

        val option = if (isCta) "cta" else "close"
        val overlayParams = createUmnrOverlayParams()
        // copy replaces the template's two options with the single chosen one, so isCta false
        // gives options ["close"].
        val params = overlayParams.copy(options = listOf(option))

        // With map plus, overlay keys override any page view keys of the same name.
        firebaseRepository.sendGTMEvent(
            eventName = "select_overlay",
            eventParams = pageViewParams.toMap() + params.toMap()
        )

        if (isCta) {
            // Reuses the same page view map, adds the download fields, and sends
            // component_selector_name explicitly as null.
            firebaseRepository.sendGTMEvent(
                eventName = "click_interaction",
                eventParams = pageViewParams.toMap() + mapOf(
                    "action" to "download",
                    "label_key" to "umnr_handling_advice_form",
                    "component_type" to "pdf_file",
                    "component_name" to "umnr_handling_advice_form",
                    "component_selector_name" to null
                )
            )
        }
    }

    fun trackUmnrOverlay(isTimeToThink: Boolean, isPast: Boolean) {
        val pageId = getTripPageName(isTimeToThink, isPast)
        val variantId = getTripStatusName(isTimeToThink, isPast)
        val pageViewParams = PageViewProductParams(
            pageTitleCustom = "trip_details_reservation",
            pageNameOld = variantId,
            pageContext = pageId,
            siteSection = "trip"
        )
        // The view event uses the template unchanged, listing both "close" and "cta".
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = pageViewParams.toMap() + createUmnrOverlayParams().toMap()
        )
    }

    fun trackFollowFlightOverlay(isTimeToThink: Boolean, isPast: Boolean, option: String?) {
        // A non-null option makes this a select event carrying only that option. A null option
        // makes it a view event listing both "close" and "cta".
        val eventKey = if (option != null) "select_overlay" else "view_overlay"
        val pageId = getTripPageName(isTimeToThink, isPast)
        val variantId = getTripStatusName(isTimeToThink, isPast)
        val pageViewParams = PageViewProductParams(
            pageTitleCustom = "trip_details_reservation",
            pageNameOld = variantId,
            pageContext = pageId,
            siteSection = "trip"
        ).toMap()
        firebaseRepository.sendGTMEvent(
            eventName = eventKey,
            eventParams = pageViewParams + OverlayParams(
                responseRequired = true,
                componentSelectorName = "follow_my_flight",
                componentType = "bottom-sheet",
                options = option?.let { listOf(it) } ?: listOf("close", "cta")
            ).toMap()
        )
    }

    fun trackIncomingFlightStatus(
        isTimeToThink: Boolean,
        isPast: Boolean,
        index: Int,
        isClick: Boolean
    ) {
        // isClick chooses both the event name and the action, pairing "interaction_component" with
        // "click" and "view_component" with "visibility".
        val eventKey = if (isClick) "interaction_component" else "view_component"
        val pageId = getTripPageName(isTimeToThink, isPast)
        val variantId = getTripStatusName(isTimeToThink, isPast)
        val pageViewParams = PageViewProductParams(
            pageTitleCustom = "trip_details_reservation",
            pageNameOld = variantId,
            pageContext = pageId,
            siteSection = "trip"
        ).toMap()
        // The index is inserted as given with no offset, so index 2 gives
        // "connection_2_flight_status".
        firebaseRepository.sendGTMEvent(
            eventName = eventKey,
            eventParams = pageViewParams + ComponentParams(
                parentLabelKey = "connection_${index}_flight_status",
                labelKey = "where_is_my_airplane_coming_from",
                componentSelectorName = "incoming_flight_status_card",
                componentName = "incoming_flight_status",
                componentType = "card",
                action = if (isClick) "click" else "visibility"
            ).toMap()
        )
    }

    // region Private methods

    private fun createUmnrOverlayParams(): OverlayParams {
        return OverlayParams(
            responseRequired = false,
            componentSelectorName = "umnr_information",
            componentType = "bottom-sheet",
            options = listOf("close", "cta")
        )
    }

    /**
     * Branches are checked in order, so isTimeToThink wins even when isPast is also true. Past and
     * current names have no "trip_" prefix, unlike getTripPageName.
     */
    private fun getTripStatusName(isTimeToThink: Boolean, isPast: Boolean): String {
        return when {
            isTimeToThink -> "trip_time_to_think"
            isPast -> "past"
            else -> "current"
        }
    }

    /**
     * Uses the same precedence as getTripStatusName, so both helpers stay aligned when called with
     * the same flags.
     */
    private fun getTripPageName(isTimeToThink: Boolean, isPast: Boolean): String {
        return when {
            isTimeToThink -> "trip_time_to_think"
            isPast -> "trip_past"
            else -> "trip_current"
        }
    }

    // endregion
}
