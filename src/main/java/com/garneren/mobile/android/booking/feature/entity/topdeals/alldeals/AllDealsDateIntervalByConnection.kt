/*
 * Groups date intervals under one connection id, with an empty list when none are given.
 */
package com.garneren.mobile.android.booking.feature.entity.topdeals.alldeals

import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealsDateInterval

data class AllDealsDateIntervalByConnection(

    val connectionId: Int,

    val dateIntervals: List<DealsDateInterval> = listOf()

)
