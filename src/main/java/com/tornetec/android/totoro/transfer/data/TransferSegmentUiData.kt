package com.tornetec.android.totoro.transfer.data

/**
 * UI data model class for representing the flight information relevant to transfer flights.
 *
 * @property transferStation display station code and city of the airport at which the transfer happens (ex: "Madrid (MAD)").
 * @property transferStationCode display station code of the airport at which the transfer happens (ex: "MAD").
 * @property refreshDateLabel label of the date of the last flight update.
 * @property arrivalFlightNumber flight number of arriving  flight (ex: "AF1747", "TO2641")
 * @property arrivalGate gate of arrival station (Ex: "A95", "B7")
 * @property arrivalTime estimated or actual time of arrival.
 * @property arrivalScheduleTime time at which flight is scheduled to arrive.
 * @property arrivalTerminal terminal of arrival station (ex: "2G", "1")
 * @property arrivalHall hall of arrival (ex: "Hall K")
 * @property departureFlightNumber flight number of departing  flight (ex: "AF1747", "TO2641")
 * @property departureGate gate of departure station (Ex: "A95", "B7")
 * @property previousDepartureGate previous departure gate
 * @property departureTime estimated or actual time of departure.
 * @property departureScheduleTime time at which flight is scheduled to depart.
 * @property departureTerminal terminal of departure station (ex: "2G", "1")
 * @property departureHall hall of departure (ex: "Hall K")
 * @property departureIsToday true if the departure date is today.
 * @property notificationData notification data
 * @property transferNextStepData transfer next step data
 * @property shortConnectionPassUrl short connection pass url
 * @property shortConnectionPassData short connection pass data
 */
data class TransferSegmentUiData(
    val transferStation: String,
    val transferStationCode: String,
    val refreshDateLabel: String,
    val arrivalFlightNumber: String?,
    val arrivalGate: String?,
    val arrivalScheduleTime: String?,
    val arrivalTime: String?,
    val arrivalTerminal: String? = null,
    val arrivalHall: String? = null,
    val departureFlightNumber: String?,
    val departureGate: String?,
    val previousDepartureGate: String?,
    val departureScheduleTime: String?,
    val departureTime: String?,
    val departureTerminal: String?,
    val departureHall: String? = null,
    val departureIsToday: Boolean = false,
    val notificationData: TransferNotificationData?,
    val transferNextStepData: TransferNextStepData?,
    val shortConnectionPassUrl: String? = null,
    val shortConnectionPassData: ShortConnectionPassData? = null
)
