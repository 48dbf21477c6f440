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

/**
 * True when the transaction earned miles only, with no XP or UXP: its card then titles the
 * earnings as miles.
 */
fun DashboardTransaction.isMilesOnly(): Boolean =
    milesAmount != null && xpTierAmount == null && xpUltimateAmount == null

/**
 * The details link is offered only when there are details to show in the sheet.
 */
fun DashboardTransaction.showDetailCta(): Boolean = !details.isNullOrEmpty()
