/*
 * Holds one row of the transaction list, with nullable amounts and icon; details stay null unless
 * a mapper passes them.
 */
package com.tornetec.android.totoro.dashboard.screens.transactionlist.model

import com.garneren.mobile.android.travelapi.flyingblue.entity.Detail

data class DashboardTransaction(
    val date: Long,
    val label: String?,
    val milesAmount: Int?,
    val xpTierAmount: Int?,
    val xpUltimateAmount: Int?,
    val iconURL: String?,
    val details: List<Detail>? = null,
)
