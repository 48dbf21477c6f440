package com.garneren.mobile.android.homepage.model

import com.garneren.mobile.android.travelapi.flightstatus.enums.FlightStatusType

/**
 * Data class representing detailed information about a flight for the home card.
 *
 * @property generalInformation General details about the flight.
 * @property departureInformation Detailed information about the departure step-over.
 * @property arrivalInformation Detailed information about the arrival step-over.
 */
data class HomeCardFlightInformation(
    val generalInformation: HomeCardFlightGeneralInformation,
    val departureInformation: HomeCardFlightStepOverInformation,
    val arrivalInformation: HomeCardFlightStepOverInformation
) {
    /**
     * General information about a flight including its status and identifiers.
     *
     * @property flightStatusPublic The public-facing flight status type.
     * @property flightStatusPublicLangTransl The translated public flight status for display.
     * @property marketingFlightNumber The marketing flight number.
     * @property operatingFlightCarrierCode The carrier code of the operating airline.
     * @property equipmentType The type of aircraft equipment used.
     * @property displayedMarketingFlightIdentifier The flight identifier displayed on the card.
     * @property isBookingCancelled Indicates if the booking containing this flight was cancelled.
     * @property isReplaced Indicates if this flight has been replaced by another one.
     * @property isConfirmed Indicates if the booking containing this flight was confirmed.
     * @property isInFlightStatusDisplayWindow Indicates if the flight is within the display window for status updates.
     * @property progress The progress of the flight journey.
     */
    data class HomeCardFlightGeneralInformation(
        val flightStatusPublic: FlightStatusType?,
        val flightStatusPublicLangTransl: String?,
        val marketingFlightNumber: String?,
        val operatingFlightCarrierCode: String?,
        val equipmentType: String?,
        val displayedMarketingFlightIdentifier: String,
        val isBookingCancelled: Boolean,
        val isReplaced: Boolean,
        val isConfirmed: Boolean,
        val isInFlightStatusDisplayWindow: Boolean,
        val progress: Int?
    )

    /**
     * Information about a specific flight step-over (departure or arrival point).
     *
     * @property location Details about the airport location.
     * @property times Time-related information for the step-over.
     */
    data class HomeCardFlightStepOverInformation(
        val location: HomeCardFlightLocation,
        val times: HomeCardFlightTime
    ) {
        /**
         * Location details of an airport.
         *
         * @property iataCode The IATA code of the airport.
         * @property city The name of the city.
         * @property cityCode The code of the city.
         * @property terminal The terminal information for the flight step-over.
         */
        data class HomeCardFlightLocation(
            val iataCode: String?,
            val city: String?,
            val cityCode: String?,
            val terminal: String?
        )

        /**
         * Time information for a flight step-over.
         *
         * @property scheduled The scheduled time.
         * @property actual The actual time.
         * @property utcForLink The UTC time used for links, if available.
         */
        data class HomeCardFlightTime(
            val scheduled: Long,
            val actual: Long,
            val utcForLink: Long?
        )
    }
}
