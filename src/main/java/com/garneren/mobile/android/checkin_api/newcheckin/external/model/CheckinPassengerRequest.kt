package com.garneren.mobile.android.checkin_api.newcheckin.external.model

/**
 * Class representation of the check-in passenger request.
 */
data class CheckinPassengerRequest(
    val lastName: String? = null,
    val ticketNumbers: List<String>? = null
)
