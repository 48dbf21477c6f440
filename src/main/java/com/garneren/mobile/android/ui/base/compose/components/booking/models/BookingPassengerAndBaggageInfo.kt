/*
 * Pairs a passenger id with nullable texts for the passenger type, regular baggage and additional
 * baggage.
 */
package com.garneren.mobile.android.ui.base.compose.components.booking.models

data class BookingPassengerAndBaggageInfo(
    val passengerId: Int,
    val passengerTypeDescription: String?,
    val baggageInfoText: String?,
    val additionalBaggageInfoText: String?
)
