package com.garneren.mobile.android.bookingflow_ui.analytics.taggings

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * Analytics tagging for the passenger details and passenger list pages.
 */
class PassengerDetailsGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {
    private fun buildPassengerDetailsParams(): PageViewProductParams {
        return PageViewProductParams(
            pageTitleCustom = "checkout_passenger_details",
            pageContext = "booking_personal_details",
            siteSection = "checkout"
        )
    }

    /**
     * This shares siteSection with the details page but has its own title and businessProcess.
     */
    private fun buildPassengerListParams(): PageViewProductParams {
        return PageViewProductParams(
            pageTitleCustom = "checkout_passenger_list",
            pageContext = "booking_id",
            siteSection = "checkout"
        )
    }

    /**
     * Sends an interaction event when accessibility preferences are added.
     */
    fun trackAddAccessibilityClick() {
        // Click events send only these four keys. No page fields are merged in, so these events
        // carry no page title or section.
        val parameters = mapOf(
            "action" to "click",
            "label_key" to "add_accessibility_preference",
            "component_name" to "accessibility_preference",
            "component_type" to "button"
        )
        firebaseRepository.sendGTMEvent(
            eventName = "click_interaction",
            eventParams = parameters
        )
    }

    /**
     * Sends a page view for the passenger details page.
     */
    fun trackPassengerDetailsPage() {
        firebaseRepository.sendPageViewEvent(params = buildPassengerDetailsParams())
    }

    /**
     * Sends a page view for the passenger list page.
     */
    fun trackPassengerListPage() {
        firebaseRepository.sendPageViewEvent(params = buildPassengerListParams())
    }

    /**
     * Sends an overlay view event for the passenger details or passenger list pages.
     *
     * @param selectorName Selector name of the overlay component.
     * @param markAsComparable Whether the "cta" option is left out.
     * @param usePassengerListPage Whether the overlay comes from the passenger list page.
     */
    fun trackOverlay(selectorName: String, markAsComparable: Boolean, usePassengerListPage: Boolean) {
        // This only chooses which page's fields the overlay is reported under. The overlay part is
        // the same for both pages.
        val baseParams = if (usePassengerListPage) {
            buildPassengerListParams()
        } else {
            buildPassengerDetailsParams()
        }
        // If markAsComparable is true the options are ["close"]; if false they are ["cta",
        // "close"].
        val options = listOfNotNull(
            "cta".takeIf { !markAsComparable },
            "close"
        )
        val overlayParams = OverlayParams(
            componentSelectorName = selectorName,
            componentType = "bottom-sheet",
            options = options
        )
        // The overlay entries replace any base entry that shares a key.
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = baseParams.toMap() + overlayParams.toMap()
        )
    }

    /**
     * Sends a popup overlay view event for the passenger details page.
     *
     * @param selectorName Selector name of the popup component.
     */
    fun trackPopUpOverlay(selectorName: String) {
        // This is always reported under the passenger details fields, even though trackOverlay can
        // choose the list page.
        val overlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = selectorName,
            componentType = "pop-up",
            options = listOf("cta", "close")
        )
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = buildPassengerDetailsParams().toMap() + overlayParams.toMap()
        )
    }

    /**
     * Sends an interaction event when accessibility preferences are removed.
     */
    fun trackRemoveAccessibilityClick() {
        // This uses the same keys as the add click. Only label_key differs, so both clicks report
        // the same component.
        val parameters = mapOf(
            "action" to "click",
            "label_key" to "remove_accessibility_preference",
            "component_name" to "accessibility_preference",
            "component_type" to "button"
        )
        firebaseRepository.sendGTMEvent(
            eventName = "click_interaction",
            eventParams = parameters
        )
    }

}
