/*
 * Holds the miles, XP and UXP balances, tier level, mile validities and transaction rows shown
 * together, plus a loading flag.
 */
package com.tornetec.android.totoro.dashboard.screens.transactionlist.model

import com.garneren.mobile.android.travelapi.flyingblue.entity.TierLevel

data class TransactionsItem (
    val tierLevel: TierLevel?,
    val isHippocampe: Boolean,
    val milesAmount: Int?,
    val milesValidities: List<String>,
    val xpAmount: Int?,
    val uxpAmount: Int?,
    val transactions: List<DashboardTransaction>,
    val isLoading: Boolean
)
