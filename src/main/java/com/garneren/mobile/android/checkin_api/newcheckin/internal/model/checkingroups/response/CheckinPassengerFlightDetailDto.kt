/*
 * Describes one passenger's state on one flight segment in a check-in response. Gson maps JSON
 * keys to nullable properties and to nested DTOs for cabin, ticket coupon, seats, notifications
 * and baggage.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * Check-in status and class change are kept as plain strings, so any value the server sends is
 * passed on here without being checked.
 */
internal data class CheckinPassengerFlightDetailDto(
    @SerializedName("newFlightAfterDisruption")
    val newFlightAfterDisruption: Boolean? = null,
    @SerializedName("checkinStatus")
    val checkinStatus: String? = null,
    @SerializedName("classChange")
    val classChange: String? = null,
    @SerializedName("operatingFlightSegmentId")
    val operatingFlightSegmentId: String? = null,
    @SerializedName("bookedCabinClass")
    val bookedCabinClass: CheckinPairDto? = null,
    @SerializedName("ticketCoupon")
    val ticketCouponDto: TicketCouponDto? = null,
    @SerializedName("seatAssignments")
    val seatAssignmentListDto: List<CheckinSeatAssignmentDto>? = null,
    @SerializedName("notifications")
    val notificationListDto: List<CheckinNotificationDto>? = null,
    @SerializedName("checkedInBaggage")
    val checkedInBaggageListDto: CheckedInBaggageDto? = null,
)
