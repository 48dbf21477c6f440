/*
 * Groups a zone's deals under a nullable name and code; deals default to an empty list rather than
 * null.
 */
package com.garneren.mobile.android.booking.feature.entity.topdeals.topdeals

import com.garneren.mobile.android.booking.feature.entity.topdeals.common.Deal

data class TopDealZone(
    val name: String? = null,
    val code: String? = null,
    val deals: List<Deal> = emptyList(),
    val allDealsLink: String? = null
)
