/*
 * Holds an optional seat and a type string, both defaulting to null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

data class CheckinSeatAssignment(
    val seat: CheckinSeat? = null,
    val type: String? = null
)
