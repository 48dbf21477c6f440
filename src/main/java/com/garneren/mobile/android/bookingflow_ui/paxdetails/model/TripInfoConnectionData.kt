/*
 * Immutable value holding one connection's names, city code, date and times as strings.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.model

/**
 * daysDifference is the only field with a default, 0.
 */
data class TripInfoConnectionData(
    val originName: String,
    val destinationName: String,
    val destinationCityCode: String,
    val departureDate: String,
    val departureTime: String,
    val arrivalTime: String,
    val daysDifference: Int = 0
)
