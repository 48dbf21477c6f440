/*
 * Per-flight check-in data for one passenger: status, ticket, operating segment, booked cabin and
 * seats.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair

/**
 * Unlike seatAssignmentList, notificationList is nullable, so readers must handle both null and
 * empty.
 */
data class CheckinPassengerFlightDetail(
    val checkinStatus: CheckinStatus? = null,
    val ticketNumber: String? = null,
    val operatingFlightSegmentId: String? = null,
    val bookedCabinClass: CheckinPair? = null,
    val seatAssignmentList: List<CheckinSeatAssignment> = emptyList(),
    val notificationList: List<CheckinNotification>? = emptyList(),
)
