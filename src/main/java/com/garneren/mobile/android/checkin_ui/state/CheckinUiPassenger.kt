/*
 * Describes one passenger for the check-in screens as an immutable value, so updates are made with
 * copy().
 */
package com.garneren.mobile.android.checkin_ui.state

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinStatus

/**
 * An infant is nested as another instance of this same type; checkinStatus and seatNumber default
 * to null.
 */
data class CheckinUiPassenger(
    val id: String,
    val displayName: String,
    val checkinStatus: CheckinStatus? = null,
    val infant: CheckinUiPassenger? = null,
    val isComplete: Boolean,
    val seatNumber: String? = null,
    val specialFaresList: List<SpecialFareItem> = emptyList(),
    val paxState: PassengerState = PassengerState.INIT
)
