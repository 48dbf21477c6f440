/*
 * Turns each emitted list of lounge products into a price summary of the offers their passengers
 * selected. Selection is read from the products. Prices come from the view model's loungeOffers,
 * matched by productId and read again at every emission.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui

import com.garneren.mobile.android.ancillaries.ancillaries.lounge.model.LoungeProduct
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import kotlinx.coroutines.flow.FlowCollector

internal class TotalPriceCollector(
    private val collector: FlowCollector<TotalPriceData?>,
    private val model: LoungeViewModel
) : FlowCollector<List<LoungeProduct>> {
    override suspend fun emit(value: List<LoungeProduct>) {
        // Sums the prices of the lounge offers selected by any passenger; null when none is selected
        fun totalPriceData(loungeProducts: List<LoungeProduct>): TotalPriceData? {
            // Passengers from all products are pooled. A passenger with no offer, or with an
            // unselected one, is dropped.
            val paxOffers = loungeProducts.flatMap { it.paxList }.filter { it.offer?.selected == true }
            val productIds = paxOffers.mapNotNull { it.offer?.productId }
            // Filtering by membership counts each offer in model.loungeOffers at most once. For
            // example, two passengers choosing product A priced 40.0 give 40.0, not 80.0.
            val loungeOffers = model.loungeOffers
                .filter { productIds.contains(it.productId) }
            // If no selected productId appears in the view model's offers, the result is null
            // rather than a zero total.
            if (loungeOffers.isNotEmpty()) {
                // Each offer adds its first currency price and its first miles price, with a
                // missing price adding 0.0 or 0L. The currency code comes from the first offer
                // with a non-empty currency code.
                return TotalPriceData(
                    monetaryAmount = loungeOffers
                        .map { offer ->
                            offer.priceList.firstOrNull { it.isCurrency() }
                        }
                        .sumOf { it?.amount ?: 0.0 },
                    currencyCode = loungeOffers.firstOrNull { offer ->
                        offer.priceList
                            .firstOrNull { it.isCurrency() }
                            ?.currencyCode.isNotNullOrEmpty()
                    }?.priceList
                        ?.firstOrNull { it.isCurrency() }?.currencyCode,
                    milesAmount = loungeOffers
                        .map { offer ->
                            offer.priceList.firstOrNull { it.isMiles() }
                        }
                        .sumOf { it?.milesAmount ?: 0L }
                )
            }
            return null
        }
        collector.emit(totalPriceData(value))
    }
}
