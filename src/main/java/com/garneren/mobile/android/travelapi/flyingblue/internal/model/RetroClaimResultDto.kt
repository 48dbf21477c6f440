package com.garneren.mobile.android.travelapi.flyingblue.internal.model

/**
 * Answer of a retro-claim (also the error body of a refused one): the new balances and the
 * tickets credited (successes) or refused (errors).
 */
internal data class RetroClaimResultDto(
    val milesBalance: Long?,
    val xpBalance: Int?,
    val successes: List<RetroClaimTicketDetailDto>?,
    val errors: List<RetroClaimTicketDetailDto>?
)

internal data class RetroClaimTicketDetailDto(
    val code: String?,
    val detailCode: String?,
    val description: String?,
    val ticketInfo: RetroClaimTicketDataDto?,
    val segmentsInfo: List<RetroClaimSegmentDetailsDto>?
)

internal data class RetroClaimSegmentDetailsDto(
    val code: String?,
    val detailCode: String?,
    val description: String?,
    val operatingCode: String?,
    val operatingFlightNumber: String?,
    val flightDate: String?,
    val origin: String?,
    val destination: String?,
    val earnedMiles: Int?,
    val earnedXp: Int?
)
