package com.tornetec.android.totoro.mytrips.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * Handling all GTM logs of PassengerDetails page
 */
class PassengerDetailsGTMEventTracking(private val firebaseRepository: IFirebaseRepository) {

    /**
     * Keys in the second map override same-named page-view keys, since the right side of Map + Map
     * wins. response_code is always null here.
     */
    fun trackFrequentFlyerResponse(isSuccess: Boolean) {
        firebaseRepository.sendGTMEvent(
            eventKey = "response_api",
            params = PageViewProductParams(
                pageId = "trip_details_reservation",
                pageCategoryDepth1 = "trip_passenger_details",
                pageCategoryDepth2 = "trip"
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
     * The error message itself is the overlay id, so a null message gives a null id.
     */
    fun trackOverlay(errorMessage: String?) {
        firebaseRepository.sendGTMEvent(
            eventKey = "view_overlay",
            params = OverlayParams(
                hasDynamicContent = false,
                overlayId = errorMessage,
                overlayType = "pop-up",
                options = listOf("close")
            ).toMap()
        )
    }

    fun trackPassengerOverviewPage() {
        firebaseRepository.sendPageViewEvent(
            params = PageViewProductParams(
                pageId = "trip_advance_passenger_information_overview",
                pageCategoryDepth1 = "trip_passenger_details",
                pageCategoryDepth2 = "trip"
            )
        )
    }

    fun trackSpecialAssistancePage() {
        firebaseRepository.sendPageViewEvent(
            params = PageViewProductParams(
                pageId = "trip_advance_passenger_information_special_assistance",
                pageCategoryDepth1 = "trip_special_assistance",
                pageCategoryDepth2 = "trip"
            )
        )
    }
}
