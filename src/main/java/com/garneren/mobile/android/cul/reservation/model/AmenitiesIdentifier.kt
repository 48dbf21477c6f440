/*
 * Immutable key of six values; its generated equality compares all six, nullable origin and
 * destination included.
 */
package com.garneren.mobile.android.cul.reservation.model

data class AmenitiesIdentifier(
    val localDepartureDate: String,
    val operatingCarrierCode: String,
    val operatingFlightNumber: String,
    val origin: String?,
    val destination: String?,
    val archived: Boolean
)
