/*
 * Sends flight status page views and overlay views through IFirebaseRepository. Page methods build
 * a PageViewProductParams with siteSection "flight_status" and pass it to sendPageViewEvent.
 * Overlay methods convert a PageViewProductParams and an OverlayParams to maps, merge them and
 * send the result through sendGTMEvent as "view_overlay". The class holds no state beyond the
 * repository.
 */
package com.tornetec.android.totoro.flightstatus.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class FlightStatusGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    /**
     * The flag only changes the page context: true sends "departure" and false sends "arrival". No
     * pageNameOld is set.
     */
    fun trackDestinationListPage(isDeparture: Boolean) {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "destination_list",
                pageContext = if (isDeparture) "departure" else "arrival",
                siteSection = "flight_status"
            )
        )
    }

    /**
     * The only page view here that sets pageNameOld but leaves pageContext unset.
     */
    fun trackFlightListPage() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "flight_status_list",
                pageNameOld = "flight_status_list",
                siteSection = "flight_status"
            )
        )
    }

    fun trackFlightNumberPage() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "flight_status_landing",
                pageContext = "flight_number",
                pageNameOld = "flight_status_search",
                siteSection = "flight_status"
            )
        )
    }

    fun trackMyFlightsPage() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "flight_status_landing",
                pageContext = "my_flights",
                pageNameOld = "flight_status_search",
                siteSection = "flight_status"
            )
        )
    }

    fun trackCurrentFlightPage() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "flight_status_details",
                pageContext = "current_flight",
                pageNameOld = "flight_status_details",
                siteSection = "flight_status"
            )
        )
    }

    fun trackPreviousFlightPage() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "flight_status_details",
                pageContext = "previous_flight",
                pageNameOld = "flight_status_details",
                siteSection = "flight_status"
            )
        )
    }

    fun trackCitySearchPage() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "flight_status_landing",
                pageContext = "city",
                pageNameOld = "flight_status_search",
                siteSection = "flight_status"
            )
        )
    }

    /**
     * Any selectedType other than 1 or 2 yields a null subDomain. For example, 3 sends pageContext
     * null, so PageViewProductParams must accept null for that field.
     */
    fun trackDatePickerOverlay(selectedType: Int) {
        // 1 is the city search, 2 the flight number search
        val subDomain = when (selectedType) {
            1 -> "city"
            2 -> "flight_number"
            else -> null
        }
        // The overlay map is added after the page map, so an OverlayParams entry replaces a page
        // entry with the same key. responseRequired false is passed as a Boolean.
        firebaseRepository.sendGTMEvent(
            "view_overlay",
            PageViewProductParams(
                pageTitleCustom = "flight_status_landing",
                pageContext = subDomain,
                siteSection = "flight_status"
            ).toMap() + OverlayParams(
                componentType = "pop-up",
                componentSelectorName = "date_picker",
                responseRequired = false
            ).toMap()
        )
    }

    /**
     * Same shape as the date picker overlay, but the context is always "flight_number" and the
     * selector is "airline_picker", so it takes no argument.
     */
    fun trackLandingOverlay() {
        firebaseRepository.sendGTMEvent(
            "view_overlay",
            PageViewProductParams(
                pageTitleCustom = "flight_status_landing",
                pageContext = "flight_number",
                siteSection = "flight_status"
            ).toMap() + OverlayParams(
                componentType = "pop-up",
                componentSelectorName = "airline_picker",
                responseRequired = false
            ).toMap()
        )
    }
}
