package com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass

import androidx.room.Entity

/**
 * BoardingPassImage is a class used to display a barcode image
 * [refreshDate] is the boarding pass 'refreshDate'
 * [passengerId] is the boarding pass 'passengerId'
 * [bookingCode] is the boarding pass 'bookingCode'
 * [airlineCode] is the boarding pass 'airlineCode'
 * [flightNumber] is the boarding pass 'flightNumber'
 * [baggageDropOffZone] is the boarding pass 'baggageDropOffZone'
 * [eBPContent] is the eBoardingPass content
 * [departureStationCode] is the BP departure airport
 */
@Entity(primaryKeys = ["refreshDate", "bookingCode", "passengerId", "airlineCode", "flightNumber"])
data class BoardingPassImage(
        val eBPContent: String,
        val departureStationCode: String,
        override val refreshDate: Long,
        override val bookingCode: String,
        override val passengerId: String,
        override val airlineCode: String,
        override val flightNumber: String,
        val baggageDropOffZone: String? = null,
        val baggageDropOffTime: String? = null,
        val boardingTerminal: String? = null,
        val terminal: String? = null,
        val recommendedDateTimeAtAirport: Long? = null,
        val gateClosedNotificationText: String? = null,
) : BoardingPassData(refreshDate, passengerId, bookingCode, airlineCode, flightNumber)
