/*
 * Models one passenger's wifi choices for display: a passenger with an optional tier icon resource
 * and an immutable list of products. Each product is tied to a flight segment and is either
 * already bought or still on offer.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.model

import kotlinx.collections.immutable.ImmutableList

data class WifiPaxOffer(
    val id: String,
    val paxName: String,
    val paxTierLevelIconId: Int?,
    val offers: ImmutableList<WifiProduct>,
) {
    sealed class WifiProduct(
        open val segmentId: String
    ) {
        data class BoughtProduct(
            override val segmentId: String,
            val title: String,
            val amount: Int,
        ): WifiProduct(segmentId = segmentId)

        /**
         * An offer may carry a price in currency, in miles, both or neither, since both are
         * nullable strings; selected and enable are separate flags.
         */
        data class Offer(
            val id: String,
            val code: String,
            override val segmentId: String,
            val title: String,
            val currencyPrice: String?, // in currency
            val milesPrice: String?, // in miles
            val selected: Boolean,
            val enable: Boolean,
        ): WifiProduct(segmentId = segmentId)
    }
}
