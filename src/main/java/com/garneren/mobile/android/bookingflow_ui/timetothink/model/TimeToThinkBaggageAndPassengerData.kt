package com.garneren.mobile.android.bookingflow_ui.timetothink.model

/**
 * One passenger's line of the baggage and ticket conditions shown before holding the price:
 * the passenger, its type code (ADT, CHD, ...) and the condition text.
 */
data class TimeToThinkBaggageAndPassengerData(
    val passengerId: Int,
    val passengerType: String?,
    val text: String?,
)
