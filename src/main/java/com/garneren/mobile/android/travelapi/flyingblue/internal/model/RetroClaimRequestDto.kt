package com.garneren.mobile.android.travelapi.flyingblue.internal.model

/**
 * Body of a retro-claim: either a booking (pnrData) or an e-ticket (ticketData) to credit.
 */
internal data class RetroClaimRequestDto(
    val sourceOfficeId: String,
    val language: String,
    val pnrData: RetroClaimPnrDataDto?,
    val ticketData: RetroClaimTicketDataDto?
)

internal data class RetroClaimPnrDataDto(
    val locator: String
)

internal data class RetroClaimTicketDataDto(
    val ticketNumber: String
)
