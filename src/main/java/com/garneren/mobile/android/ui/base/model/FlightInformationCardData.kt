package com.garneren.mobile.android.ui.base.model

/**
 * FlightInformationCardData is a data repository used for the display
 * of a flight information card.
 *
 * @property airlineCode Airline code of the flight
 * @property airlineName Airline name of the flight
 * @property displayedFlightNumber The flight number as displayed
 * @property statusInformation Status information related to the flight (status, status severity, status label)
 * @property arrivalInformation Information related to the arrival stopover of the travel
 * @property departureInformation Information related to the departure stopover of the travel
 * @property equipmentType Equipment used for the travel (flight, bus, train)
 */
data class FlightInformationCardData(
    val airlineCode: String = "",
    val airlineName: String = "",
    val aircraftType: String? = null,
    val displayedFlightNumber: String,
    val statusInformation: FlightInformationStatus,
    val completionPercentage: Int? = null,
    val scheduledFlightDuration: String? = "",
    val departureInformation: FlightInformationStopOver,
    val arrivalInformation: FlightInformationStopOver,
    val notification: FlightInformationNotification? = null,
    val equipmentType: EquipmentType?,
    private val hasModifiedDepartureTime: Boolean? = false,
    private val hasModifiedArrivalTime: Boolean? = false
)
