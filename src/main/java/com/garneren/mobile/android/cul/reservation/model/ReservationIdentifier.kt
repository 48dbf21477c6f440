/*
 * Immutable value key whose generated equality compares booking code, last name and the optional
 * first name.
 */
package com.garneren.mobile.android.cul.reservation.model

data class ReservationIdentifier(
    val bookingCode: String,
    val lastName: String,
    val firstName: String?
)
