/*
 * Turns each cart response from an upstream flow into one TotalPriceData for the summary page and
 * forwards it to the wrapped collector. It reads the monetary total, currency, miles total and
 * upsell bundling from the cart. isSummary is always set. A null cart still emits, with null
 * amounts and the w2 button string. Upstream values must be CartResponse or null, or the cast
 * throws.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui

import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCabinUpsellWithSeat
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.ui.base.compose.R
import kotlinx.coroutines.flow.FlowCollector

internal class CartTotalPriceCollector<T>(private val collector: FlowCollector<TotalPriceData>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as CartResponse?).let { data ->
            val totalMonetaryAmount = data?.totalMonetaryPrice?.amount
            val currencyCode = data?.totalMonetaryPrice?.currencyCode
            val totalMiles = data?.totalMilesPrice?.milesAmount
            // all returns true on an empty list, so zero products count as bundled; a null list
            // gives null, and null == true is false; a product without pricingContext counts as
            // not bundled.
            val bundledWithUpsell = data?.productList?.all { it.pricingContext?.isCabinUpsellWithSeat() ?: false } == true

            this.collector.emit(
                TotalPriceData(
                    monetaryAmount = totalMonetaryAmount,
                    currencyCode = currencyCode,
                    milesAmount = totalMiles,
                    isSummary = true,
                    isBundledWithUpsell = bundledWithUpsell,
                    buttonStringId = if (data?.totalMonetaryPrice?.amount != null && data.totalMonetaryPrice?.amount != 0.00) {
                        // Chosen only for a non-null, non-zero total, e.g. 12.5; a null total or
                        // 0.0 takes w2.
                        R.string.x2
                    } else {
                        R.string.w2
                    }
                )
            )
        }
    }
}
