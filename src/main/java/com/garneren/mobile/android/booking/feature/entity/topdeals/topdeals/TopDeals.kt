/*
 * Top-level deal result: a Deals subtype adding zone groups and featured deals to the inherited
 * currency and disclaimer.
 */
package com.garneren.mobile.android.booking.feature.entity.topdeals.topdeals

import com.garneren.mobile.android.booking.feature.entity.topdeals.common.Deal
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealDisclaimer
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.Deals

/**
 * Both lists default to empty, so a no-argument instance holds no deals.
 */
data class TopDeals(
    override val currency: String? = null,
    override val disclaimer: DealDisclaimer? = null,
    val zones: List<TopDealZone> = emptyList(),
    val featuredDeals: List<Deal> = emptyList()
) : Deals()
