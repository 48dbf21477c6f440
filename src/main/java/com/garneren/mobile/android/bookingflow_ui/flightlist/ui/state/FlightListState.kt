package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.state

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.Co2Information
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightInformationWrapper
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListNotification
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersLinkData

/**
 * Sealed class for the state of the flight list screen
 */
sealed class FlightListState(
    private val defaultNotifications: List<FlightListNotification> = emptyList()
) {

    /**
     * Screen is loading
     */
    data object Loading : FlightListState()

    /**
     * Screen has received an error and wait for new API query
     */
    data class Retry(val availableOffersLinkData: AvailableOffersLinkData?) : FlightListState()

    /**
     * Screen has received an error
     */
    data class Error(val errorCode: Int? = null, val error: Throwable? = null) : FlightListState()

    /**
     * Screen has finished loading with flights listed
     */
    data class Success(
        val flightInformationList: List<FlightInformationWrapper>,
        val disclaimersToHighlight: List<String>,
        val disclaimerList: List<String>,
        val co2Information: Co2Information?,
        val notificationList: List<FlightListNotification>
    ) : FlightListState(notificationList)

    /**
     * Screen has finished loading, but the list of flights is empty
     */
    data class Empty(val notificationList: List<FlightListNotification>) :
        FlightListState(notificationList)

    /**
     * Handle DOB entry for kids traveling solo passengers
     */
    data class HandleKidsSoloDateOfBirthEntry(val kidsSoloPaxList: List<PassengerDataForBirthDateSelection>) : FlightListState()

    /**
     * Handle C14 passengers error
     */
    data class HandleC14PassengerError(val passengers: List<PassengerDataForBirthDateSelection>) : FlightListState()

    /**
     * Only Success and Empty pass their notificationList up, so every other state returns an empty
     * list here. Callers can read notifications from any state without checking its type.
     */
    open val notifications: List<FlightListNotification>
        get() = defaultNotifications
}
