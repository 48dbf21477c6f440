package com.tornetec.android.totoro.flightstatus.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * Page views go through sendPageViewEvent with PageViewProductParams, while overlays go through
 * sendGTMEvent with a map built from toMap() results.
 */
class FlightStatusGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    /**
     * isDeparture false reports "arrival". This page sets no appWorkFlow.
     */
    fun trackDestinationListPage(isDeparture: Boolean) {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTemplate = "destination_list",
                subDomain = if (isDeparture) "departure" else "arrival",
                appName = "flight_status"
            )
        )
    }

    /**
     * This is the only page view here with no subDomain.
     */
    fun trackFlightListPage() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTemplate = "flight_status_list",
                appWorkFlow = "flight_status_list",
                appName = "flight_status"
            )
        )
    }

    fun trackFlightNumberPage() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTemplate = "flight_status_landing",
                subDomain = "flight_number",
                appWorkFlow = "flight_status_search",
                appName = "flight_status"
            )
        )
    }

    fun trackMyFlightsPage() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTemplate = "flight_status_landing",
                subDomain = "my_flights",
                appWorkFlow = "flight_status_search",
                appName = "flight_status"
            )
        )
    }

    fun trackCurrentFlightPage() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTemplate = "flight_status_details",
                subDomain = "current_flight",
                appWorkFlow = "flight_status_details",
                appName = "flight_status"
            )
        )
    }

    fun trackPreviousFlightPage() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTemplate = "flight_status_details",
                subDomain = "previous_flight",
                appWorkFlow = "flight_status_details",
                appName = "flight_status"
            )
        )
    }

    fun trackCitySearchPage() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTemplate = "flight_status_landing",
                subDomain = "city",
                appWorkFlow = "flight_status_search",
                appName = "flight_status"
            )
        )
    }

    fun trackDatePickerOverlay(selectedType: Int) {
        // 1 is the city search, 2 the flight number search
        val subDomain = when (selectedType) {
            1 -> "city"
            2 -> "flight_number"
            else -> null
        }
        // The page map comes first, so under Map plus an OverlayParams value replaces a page value
        // for the same key.
        firebaseRepository.sendGTMEvent(
            "view_overlay",
            PageViewProductParams(
                pageTemplate = "flight_status_landing",
                subDomain = subDomain,
                appName = "flight_status"
            ).toMap() + OverlayParams(
                overlayEventType = "pop-up",
                overlayTitle = "date_picker",
                overlay404 = false
            ).toMap()
        )
    }

    /**
     * subDomain is fixed to "flight_number" here rather than taken from a search type as in
     * trackDatePickerOverlay.
     */
    fun trackLandingOverlay() {
        firebaseRepository.sendGTMEvent(
            "view_overlay",
            PageViewProductParams(
                pageTemplate = "flight_status_landing",
                subDomain = "flight_number",
                appName = "flight_status"
            ).toMap() + OverlayParams(
                overlayEventType = "pop-up",
                overlayTitle = "airline_picker",
                overlay404 = false
            ).toMap()
        )
    }
}
