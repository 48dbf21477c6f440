package com.garneren.mobile.android.travelapi.flyingblue.entity

/**
 * The member's latest transaction shown on the dashboard: stored in the `last_transaction_*` columns.
 */
class LastTransaction(
    val date: Long,
    val description: String?,
    val milesAmount: Int?,
    val xpTierAmount: Int?,
    val xpUltimateAmount: Int?,
    val iconUrl: String?
)
