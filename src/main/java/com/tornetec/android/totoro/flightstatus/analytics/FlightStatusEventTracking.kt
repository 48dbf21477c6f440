/*
 * Builds and sends the flight status analytics events, one method per screen view, tab switch or
 * button tap, through the injected IFirebaseRepository. Each method fills a map with fixed keys
 * from the companion object and fixed literal values, adds caller data where it takes parameters,
 * appends DEFAULT_PARAMS and hands the result to sendEvent under the one shared event name. The
 * class keeps no state of its own, so methods can be called in any order and as often as needed.
 * Each method returns whatever sendEvent returns.
 */
package com.tornetec.android.totoro.flightstatus.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent

class FlightStatusEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    companion object {
        /**
         * Added after each method's own map with +, so its value would win on a key clash; no
         * method here sets z_application itself, so every event carries this entry unchanged.
         */
        private val DEFAULT_PARAMS = mapOf(
            "z_application" to "flight_status"
        )
        /**
         * Every method sends under this single name, so events can only be told apart by their
         * parameter values, chiefly z_support.
         */
        private const val EVENT_NAME = "flight_status_action"

        /**
         * These constants are the parameter keys. dl, ti and z_support are set by every method;
         * the other keys appear only in the methods that list them.
         */
        private const val PITAGORA_TAG_DL = "dl"
        private const val PITAGORA_TAG_TI = "ti"
        private const val PITAGORA_TAG_SUPPORT = "z_support"
        private const val PITAGORA_TAG_EVENT_PLACE = "z_eventplace"
        private const val PITAGORA_TAG_EVENT_TYPE = "z_eventtype"
        private const val PITAGORA_TAG_EVENT_VALUE = "z_eventvalue"
        private const val PITAGORA_TAG_ORIGIN = "z_origin"
        private const val PITAGORA_TAG_DESTINATION = "z_destination"
        /**
         * The three impression keys are set only by trackFlightListScreenView,
         * trackFlightStatusDetailsScreenView and trackFlightSelected.
         */
        private const val PITAGORA_TAG_IMPRESSION = "z_impression"
        private const val PITAGORA_TAG_IMPR_REF = "z_impr_ref"
        private const val PITAGORA_TAG_IMPR_STATUS = "z_impr_status"
    }

    /**
     * Sends the same z_support value as trackFlightNumberSearch. The two are distinguished by dl
     * ("tab" here, "button" there) and by the event type.
     */
    fun trackTabFlightNumber() = firebaseRepository.sendEvent(
        EVENT_NAME,
        mapOf(
            PITAGORA_TAG_SUPPORT to "flight_status_flight_number",
            PITAGORA_TAG_TI to "flight_status_search",
            PITAGORA_TAG_DL to "tab",
            PITAGORA_TAG_EVENT_PLACE to "flight_status",
            PITAGORA_TAG_EVENT_TYPE to "flight_status_tab",
            PITAGORA_TAG_EVENT_VALUE to "flight_number"
        ) + DEFAULT_PARAMS
    )

    fun trackTabDestination() = firebaseRepository.sendEvent(
        EVENT_NAME,
        mapOf(
            PITAGORA_TAG_SUPPORT to "flight_status_destination",
            PITAGORA_TAG_TI to "flight_status_search",
            PITAGORA_TAG_DL to "tab",
            PITAGORA_TAG_EVENT_PLACE to "flight_status",
            PITAGORA_TAG_EVENT_TYPE to "flight_status_tab",
            PITAGORA_TAG_EVENT_VALUE to "destination"
        ) + DEFAULT_PARAMS
    )

    fun trackTabMyFlight() = firebaseRepository.sendEvent(
        EVENT_NAME,
        mapOf(
            PITAGORA_TAG_SUPPORT to "flight_status_my_flights",
            PITAGORA_TAG_TI to "flight_status_search",
            PITAGORA_TAG_DL to "tab",
            PITAGORA_TAG_EVENT_PLACE to "flight_status",
            PITAGORA_TAG_EVENT_TYPE to "flight_status_tab",
            PITAGORA_TAG_EVENT_VALUE to "my_flights"
        ) + DEFAULT_PARAMS
    )

    /**
     * Sends only z_support, ti and dl plus the default entry, with no event place, type or value;
     * trackDestinationSearch has the same shape.
     */
    fun trackDestinationSearchScreenView() = firebaseRepository.sendEvent(
        EVENT_NAME,
        mapOf(
            PITAGORA_TAG_SUPPORT to "flight_status_search",
            PITAGORA_TAG_TI to "flight_status_search",
            PITAGORA_TAG_DL to "screenview"
        ) + DEFAULT_PARAMS
    )

    /**
     * The three strings are sent as given, with no checks, so an empty code goes out as an empty
     * value. flightNumbers becomes a single impression value, so any joining of several numbers
     * must be done by the caller.
     */
    fun trackFlightListScreenView(originAirportCode: String, destinationAirportCode: String, flightNumbers: String) =
        firebaseRepository.sendEvent(
            EVENT_NAME,
            mapOf(
                PITAGORA_TAG_SUPPORT to "flight_status_list",
                PITAGORA_TAG_TI to "flight_status_list",
                PITAGORA_TAG_DL to "screenview",
                PITAGORA_TAG_ORIGIN to originAirportCode,
                PITAGORA_TAG_DESTINATION to destinationAirportCode,
                PITAGORA_TAG_IMPRESSION to flightNumbers,
                PITAGORA_TAG_IMPR_REF to "flight_status",
                PITAGORA_TAG_IMPR_STATUS to "O"
            ) + DEFAULT_PARAMS
        )

    /**
     * Same keys as the list screen view, but the impression is the flight status string and
     * z_support and ti are "flight_status_details".
     */
    fun trackFlightStatusDetailsScreenView(
        originAirportCode: String,
        destinationAirportCode: String,
        flightStatus: String
    ) = firebaseRepository.sendEvent(
        EVENT_NAME,
        mapOf(
            PITAGORA_TAG_SUPPORT to "flight_status_details",
            PITAGORA_TAG_TI to "flight_status_details",
            PITAGORA_TAG_DL to "screenview",
            PITAGORA_TAG_ORIGIN to originAirportCode,
            PITAGORA_TAG_DESTINATION to destinationAirportCode,
            PITAGORA_TAG_IMPRESSION to flightStatus,
            PITAGORA_TAG_IMPR_REF to "flight_status",
            PITAGORA_TAG_IMPR_STATUS to "O"
        ) + DEFAULT_PARAMS
    )

    /**
     * The share, save and refresh methods differ only in the z_support suffix and the event value;
     * all three use event type "flight_details".
     */
    fun trackFlightStatusDetailsSharedClick() = firebaseRepository.sendEvent(
        EVENT_NAME,
        mapOf(
            PITAGORA_TAG_SUPPORT to "flight_status_details_share",
            PITAGORA_TAG_TI to "flight_status_details",
            PITAGORA_TAG_DL to "button",
            PITAGORA_TAG_EVENT_PLACE to "flight_status",
            PITAGORA_TAG_EVENT_TYPE to "flight_details",
            PITAGORA_TAG_EVENT_VALUE to "share"
        ) + DEFAULT_PARAMS
    )

    fun trackFlightStatusDetailsSaveClick() = firebaseRepository.sendEvent(
        EVENT_NAME,
        mapOf(
            PITAGORA_TAG_SUPPORT to "flight_status_details_save",
            PITAGORA_TAG_TI to "flight_status_details",
            PITAGORA_TAG_DL to "button",
            PITAGORA_TAG_EVENT_PLACE to "flight_status",
            PITAGORA_TAG_EVENT_TYPE to "flight_details",
            PITAGORA_TAG_EVENT_VALUE to "save"
        ) + DEFAULT_PARAMS
    )

    fun trackFlightStatusDetailsRefreshClick() = firebaseRepository.sendEvent(
        EVENT_NAME,
        mapOf(
            PITAGORA_TAG_SUPPORT to "flight_status_details_real_time_status",
            PITAGORA_TAG_TI to "flight_status_details",
            PITAGORA_TAG_DL to "button",
            PITAGORA_TAG_EVENT_PLACE to "flight_status",
            PITAGORA_TAG_EVENT_TYPE to "flight_details",
            PITAGORA_TAG_EVENT_VALUE to "real_time_status"
        ) + DEFAULT_PARAMS
    )

    /**
     * The event value depends on the flag: trackFilterSearch(true) sends "destination" and
     * trackFilterSearch(false) sends "flight_number".
     */
    fun trackFilterSearch(isDestination: Boolean) = firebaseRepository.sendEvent(
        EVENT_NAME,
        mapOf(
            PITAGORA_TAG_SUPPORT to "flight_status_filter_search",
            PITAGORA_TAG_TI to "flight_status_search",
            PITAGORA_TAG_DL to "button",
            PITAGORA_TAG_EVENT_PLACE to "flight_status",
            PITAGORA_TAG_EVENT_TYPE to "search",
            PITAGORA_TAG_EVENT_VALUE to if (isDestination) "destination" else "flight_number"

        ) + DEFAULT_PARAMS
    )

    /**
     * Builds the same map as trackFilterSearch except for the "_error" suffix on z_support, and
     * passes the nullable errorEvent to sendEvent as a third argument without checking it.
     */
    @Suppress("MaxLineLength")
    fun trackFilterSearchError(isDestination: Boolean, errorEvent: ErrorEvent?) = firebaseRepository.sendEvent(
        EVENT_NAME,
        mapOf(
            PITAGORA_TAG_SUPPORT to "flight_status_filter_search_error",
            PITAGORA_TAG_TI to "flight_status_search",
            PITAGORA_TAG_DL to "button",
            PITAGORA_TAG_EVENT_PLACE to "flight_status",
            PITAGORA_TAG_EVENT_TYPE to "search",
            PITAGORA_TAG_EVENT_VALUE to if (isDestination) "destination" else "flight_number"
        ) + DEFAULT_PARAMS,
        errorEvent
    )

    /**
     * Sends the same z_support value as trackTabMyFlight, but the event value here is "my_flight"
     * while the tab event sends "my_flights", so queries have to match each string exactly.
     */
    fun trackMyFlightsSearch() = firebaseRepository.sendEvent(
        EVENT_NAME,
        mapOf(
            PITAGORA_TAG_SUPPORT to "flight_status_my_flights",
            PITAGORA_TAG_TI to "flight_status_search",
            PITAGORA_TAG_DL to "button",
            PITAGORA_TAG_EVENT_PLACE to "flight_status",
            PITAGORA_TAG_EVENT_TYPE to "flight_search",
            PITAGORA_TAG_EVENT_VALUE to "my_flight"
        ) + DEFAULT_PARAMS
    )

    fun trackFlightNumberSearch() = firebaseRepository.sendEvent(
        EVENT_NAME,
        mapOf(
            PITAGORA_TAG_SUPPORT to "flight_status_flight_number",
            PITAGORA_TAG_TI to "flight_status_search",
            PITAGORA_TAG_DL to "button",
            PITAGORA_TAG_EVENT_PLACE to "flight_status",
            PITAGORA_TAG_EVENT_TYPE to "flight_search",
            PITAGORA_TAG_EVENT_VALUE to "flight_number"
        ) + DEFAULT_PARAMS
    )

    /**
     * The only method that sets both the event place, type and value keys and the impression keys.
     * It uses dl "card", impression ref "flight_list" and status "S", whereas the list and details
     * screen views send ref "flight_status" and status "O".
     */
    fun trackFlightSelected(originAirportCode: String, destinationAirportCode: String, flightStatus: String) = firebaseRepository.sendEvent(
        EVENT_NAME,
        mapOf(
            PITAGORA_TAG_SUPPORT to "flight_status_list_select",
            PITAGORA_TAG_TI to "flight_status_list",
            PITAGORA_TAG_DL to "card",
            PITAGORA_TAG_EVENT_PLACE to "flight_status",
            PITAGORA_TAG_EVENT_TYPE to "flight_list",
            PITAGORA_TAG_EVENT_VALUE to "select_flight",
            PITAGORA_TAG_ORIGIN to originAirportCode,
            PITAGORA_TAG_DESTINATION to destinationAirportCode,
            PITAGORA_TAG_IMPRESSION to flightStatus,
            PITAGORA_TAG_IMPR_REF to "flight_list",
            PITAGORA_TAG_IMPR_STATUS to "S"
        ) + DEFAULT_PARAMS
    )

    fun trackDestinationSearch() = firebaseRepository.sendEvent(
        EVENT_NAME,
        mapOf(
            PITAGORA_TAG_SUPPORT to "flight_status_destination",
            PITAGORA_TAG_TI to "flight_status_search",
            PITAGORA_TAG_DL to "button"
        ) + DEFAULT_PARAMS
    )
}
