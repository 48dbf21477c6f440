package com.garneren.mobile.android.checkin_api.newcheckin.external.model

/**
 * Class representation of the check-in request.
 */
data class CheckinGroupsRequest(
    val checkinLink: String? = null,
    val bookingCode: String,
    val departureStationCode: String? = null,
    val flightNumber: String? = null,
    val carrierCode: String? = null,
    val passengers: List<CheckinPassengerRequest> = listOf(),
    val isSupportCompensationNeeded: Boolean = false,
    val operationalSuffix: String? = null
)
