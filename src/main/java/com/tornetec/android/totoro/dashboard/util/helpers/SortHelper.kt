package com.tornetec.android.totoro.dashboard.util.helpers

import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardCardItem

// Earn-miles cards first, then cards with a feature order (ascending), then by card id.
private val comparator = compareBy<DashboardCardItem>(
    { it !is DashboardCardItem.EarnMiles },
    { it.featureOrder == null },
    { it.featureOrder ?: Int.MAX_VALUE },
    { it.cardId }
)

/**
 * Every call returns this one shared instance. It holds no state, so it can be reused across
 * sorts.
 */
fun getComparator(): Comparator<DashboardCardItem> = comparator
