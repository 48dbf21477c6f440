/*
 * Sends GTM events and page views for the passenger details and special assistance screens through
 * the injected repository, building them from the library's PageViewProductParams and
 * OverlayParams models. sendGTMEvent receives maps produced by toMap, while sendPageViewEvent
 * takes the params object directly. Each method makes one independent call and no state is kept.
 */
package com.tornetec.android.totoro.mytrips.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * Handling all GTM logs of PassengerDetails page
 */
class PassengerDetailsGTMEventTracking(private val firebaseRepository: IFirebaseRepository) {

    /**
     * Merges the page view map with response fields through map plus, where the right-hand map
     * wins on any clashing key. response_code is always sent as null, and isSuccess only chooses
     * "success" or "error".
     */
    fun trackFrequentFlyerResponse(isSuccess: Boolean) {
        firebaseRepository.sendGTMEvent(
            eventName = "response_api",
            eventParams = PageViewProductParams(
                pageTitleCustom = "trip_details_reservation",
                pageContext = "trip_passenger_details",
                siteSection = "trip"
            ).toMap() + mapOf(
                "objective" to "frequent_flyer_program",
                "auto_fired" to false,
                "response_type" to if (isSuccess) "success" else "error",
                "response_code" to null,
                "api_name" to "travelAPI",

            )
        )
    }

    /**
     * The error message itself is used as the component selector name, and a null message is
     * passed through unchanged.
     */
    fun trackOverlay(errorMessage: String?) {
        firebaseRepository.sendGTMEvent(
            eventName = "view_overlay",
            eventParams = OverlayParams(
                responseRequired = false,
                componentSelectorName = errorMessage,
                componentType = "pop-up",
                options = listOf("close")
            ).toMap()
        )
    }

    /**
     * Both page views share the page title prefix and differ only in page title and context.
     */
    fun trackPassengerOverviewPage() {
        firebaseRepository.sendPageViewEvent(
            params = PageViewProductParams(
                pageTitleCustom = "trip_advance_passenger_information_overview",
                pageContext = "trip_passenger_details",
                siteSection = "trip"
            )
        )
    }

    fun trackSpecialAssistancePage() {
        firebaseRepository.sendPageViewEvent(
            params = PageViewProductParams(
                pageTitleCustom = "trip_advance_passenger_information_special_assistance",
                pageContext = "trip_special_assistance",
                siteSection = "trip"
            )
        )
    }
}
