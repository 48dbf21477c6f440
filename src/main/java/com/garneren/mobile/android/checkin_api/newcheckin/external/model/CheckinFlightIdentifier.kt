package com.garneren.mobile.android.checkin_api.newcheckin.external.model

import com.garneren.mobile.android.common.util.extension.padToFourDigits
import java.util.Locale

/**
 * Both casings use the default locale, so the result follows that locale's case rules.
 * flightNumber is padded before uppercasing, and null stays null.
 */
class CheckinFlightIdentifier(
    bookingCode: String,
    val carrierCode: String? = null,
    flightNumber: String? = null,
    val operatingCarrierCode: String? = null,
    private val operatingFlightNumber: String? = null,
    val departureStationCode: String? = null
) {
    /**
     * BookingCode is defined in uppercase
     */
    val bookingCode: String = bookingCode.uppercase(Locale.getDefault())

    /**
     * Takes the [flightNumber] String, applies the extension method [String.padToFourDigits] and uppercases the result
     */
    val flightNumber: String? = flightNumber?.padToFourDigits()?.uppercase(Locale.getDefault())
}
