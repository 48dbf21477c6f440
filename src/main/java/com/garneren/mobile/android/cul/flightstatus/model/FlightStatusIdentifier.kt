/*
 * Identifies a scheduled flight and derives a lookup key from its date, carrier and padded number.
 */
package com.garneren.mobile.android.cul.flightstatus.model

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

data class FlightStatusIdentifier(
    val utcScheduledDepartureDateTime: Long,
    val marketingCarrierCode: String,
    val marketingFlightNumber: String,
    val origin: String = ""
) {
    /**
     * Formatting in UTC keeps keys independent of device time zone; e.g. epoch 0, carrier XX,
     * flight 12 gives 19700101+XX+0012.
     */
    val lookupKey: String = run {
        val datePart = SimpleDateFormat("yyyyMMdd", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(utcScheduledDepartureDateTime)
        val numberPart = marketingFlightNumber.padStart(4, '0')
        listOf(datePart, marketingCarrierCode, numberPart).joinToString("+")
    }
}
