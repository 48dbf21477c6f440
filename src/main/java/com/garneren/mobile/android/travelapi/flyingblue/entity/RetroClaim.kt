package com.garneren.mobile.android.travelapi.flyingblue.entity

/**
 * Result of a retro-claim: the balances after it and the tickets credited (milesMissing) and
 * refused (daysToClaim).
 */
class RetroClaim(
    val expiringMiles: Long?,
    val milesCredited: Int?,
    val milesMissing: List<RetroClaimTicketDetail>,
    val daysToClaim: List<RetroClaimTicketDetail>
)
