/*
 * Flight key with the flight number and carrier code normalized once, at construction.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity

data class FMBOperatingFlight(
    private val _carrier: String,
    private val _number: String,
    val origin: String,
    val destination: String,
    val departureDate: String
) {
    val flightNumber: String
    val airlineCode: String

    init {
        // For example, "0123" gives "123", "12" gives "012", and "1234" stays as it is.
        flightNumber = if (_number.length == 4 && _number.startsWith('0')) {
            _number.substring(1)
        } else {
            _number.padStart(3, '0')
        }
        airlineCode = if (_carrier == "JN") "AF" else _carrier
    }
}
