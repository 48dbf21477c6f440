/*
 * Describes one fare condition: its text, inclusion flag, relevance number, shortList flag and,
 * when present, a priced Option.
 */
package com.garneren.mobile.android.booking.feature.model.brandedfares

import com.garneren.mobile.android.booking.feature.model.common.Currency
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct

data class ConditionItem(
    val code: String,
    val text: String,
    val included: Boolean,
    val attributeSource: String? = null,
    val shortList: Boolean,
    val relevance: Int,
    val option: Option? = null,
) {
    /**
     * Add-on with a regular-currency price and the upsell product it corresponds to.
     */
    data class Option(
        val code: String,
        val price: Currency.Regular,
        val flightProduct: UpsellFlightProduct,
    )
}
