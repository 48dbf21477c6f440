package com.garneren.mobile.android.ui.base.model

/**
 * FlightInformationLocation represents the location information of a flight, such as the airport code,
 * baggage belt, gate number, and terminal details.
 *
 * @property airportCode The code of the airport where the flight is operating.
 * @property translatedAirportName The translated name of the airport.
 * @property baggageBelt The baggage belt where the baggage will be delivered.
 * @property isFirstBagOnBelt Indicates whether the first bag is on the baggage belt.
 * @property isLastBagOnBelt Indicates whether the last bag is on the baggage belt.
 * @property expectedBagOnBelt The expected bag on belt value.
 * @property gateNumber The gate number where the flight is departing or arriving.
 * @property terminalNumber The terminal number where the flight is departing or arriving.
 * @property terminalLabel The terminal label where the flight is departing or arriving.
 * @property hasBusDepartureGate Indicates whether the flight departs from a bus gate.
 * @property hasBusArrivalGate Indicates whether the flight arrives at a bus gate.
 * @property city The city of the airport.
 */
data class FlightInformationLocation(
    val airportCode: String? = null,
    val translatedAirportName: String? = null,
    val baggageBelt: String? = null,
    val isFirstBagOnBelt: Boolean? = null,
    val isLastBagOnBelt: Boolean? = null,
    val expectedBagOnBelt: Long? = null,
    val gateNumber: String? = null,
    val terminalNumber: String? = null,
    val terminalLabel: String? = null,
    val hasBusDepartureGate: Boolean = false,
    val hasBusArrivalGate: Boolean = false,
    val city: String? = null
)
