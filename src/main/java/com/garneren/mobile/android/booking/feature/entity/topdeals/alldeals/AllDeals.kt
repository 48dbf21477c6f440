/*
 * Holds one currency, an optional disclaimer and a list of deals. Every field defaults to null or
 * empty and is mutable, so an instance can be created bare and filled in.
 */
package com.garneren.mobile.android.booking.feature.entity.topdeals.alldeals

import com.garneren.mobile.android.booking.feature.entity.topdeals.common.Deal
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealDisclaimer
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.Deals

data class AllDeals(

    override var currency: String? = null,

    override var disclaimer: DealDisclaimer? = null,

    var deals: List<Deal> = listOf()

) : Deals()
