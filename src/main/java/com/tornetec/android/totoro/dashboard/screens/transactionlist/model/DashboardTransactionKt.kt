package com.tornetec.android.totoro.dashboard.screens.transactionlist.model

import com.garneren.mobile.android.travelapi.flyingblue.entity.LastTransaction
import com.garneren.mobile.android.travelapi.flyingblue.entity.UserTransaction

/**
 * No details are passed, so they stay null.
 */
fun LastTransaction.fromLastTransaction(): DashboardTransaction {

    return DashboardTransaction(
        this.date,
        this.description,
        this.milesAmount,
        this.xpTierAmount,
        this.xpUltimateAmount,
        this.iconUrl
    )
}

/**
 * Positional mapping: count fills milesAmount, pointsEarned xpTierAmount, pointsSpent
 * xpUltimateAmount, description iconURL.
 */
fun UserTransaction.fromUserTransaction(): DashboardTransaction {

    return DashboardTransaction(
        timestamp,
        this.label,
        this.count,
        pointsEarned,
        pointsSpent,
        this.description,
        details
    )
}
