package com.garneren.mobile.android.travelapi.flyingblue.entity

/**
 * Ticket details for a [Claim]. A ticket may be composed of multiple segments.
 *
 * @property code Ticket nomination
 * @property issuer Issuing company
 * @property passengerName Passenger name
 * @property documentType Document type associated with the ticket
 * @property listSegment Ticket's segments
 * */
class RetroClaimTicketDetail(
    val code: String,
    val issuer: String?,
    val passengerName: String?,
    val documentType: String?,
    val listSegment: List<RetroClaimSegment>
)
