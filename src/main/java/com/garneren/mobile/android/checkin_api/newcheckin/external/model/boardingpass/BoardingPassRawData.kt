/*
 * Stores one boarding pass's barcode, passenger, flight, gate, seat and timing fields as a Room
 * entity, and passes the identifying and refresh fields up to BoardingPassData.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass

import androidx.room.Entity

/**
 * Room turns each constructor property into a column. Only eBPBarcode, isSkyPrio and the five
 * overridden fields are non-null, so every other column accepts null. Times are stored either as
 * Long values or as String values, and gate closing time is kept in both forms. The superclass
 * call passes passengerId before bookingCode, which is the reverse of their declaration order
 * here.
 */
@Entity
data class BoardingPassRawData(
    val eBPBarcode: String,
    val firstName: String?,
    val lastName: String?,
    val aztecBarcodeImage: String?,
    val arrivalCityName: String?,
    val arrivalStationCode: String?,
    val arrivalDateTime: Long?,
    val departureDateTime: Long?,
    val assignedSeat: String?,
    val boardingDateTime: Long?,
    val baggageDropOffTime: String?,
    val baggageDropOffZone: String?,
    val cabinClassDescription: String?,
    val departureStationCode: String?,
    val departureCityName: String?,
    val gate: String?,
    val gateClosingTime: String?,
    val productClass: String?,
    val productClassDescription: String?,
    val securityNumber: String?,
    val arrivalTerminal: String?,
    val terminal: String?,
    val boardingTerminal: String?,
    val operatedByAirlineName: String?,
    val isSkyPrio: Boolean,
    val gateClosingTimeInMillis: Long?,
    val frequentFlyerAllianceTier: String?,
    val aircraftType: String?,
    val cabinSectionCode: String?,
    val boardingGroup: String?,
    val ticketBookletNumber: String?,
    override val refreshDate: Long,
    override val bookingCode: String,
    override val passengerId: String,
    override val airlineCode: String,
    override val flightNumber: String,
    val googlePayBoardingDateTime: String?,
    val noHandBagDescription: String?,
    val recommendedDateTimeAtAirport: Long?,
    val gateClosedNotificationText: String?
) : BoardingPassData(refreshDate, passengerId, bookingCode, airlineCode, flightNumber)
