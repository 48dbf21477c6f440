/*
 * Totals the price of the baggage selections in each emitted list of passenger offers. Each quote
 * whose current amount differs from its minimum is matched to one of the view model's baggage
 * offers and priced in currency and miles, and the prices are summed into one TotalPriceData sent
 * downstream.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.PaxOffer
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import kotlinx.coroutines.flow.FlowCollector

internal class BagPurchaseViewModelSpecialMap4Collector(private val collector: FlowCollector<TotalPriceData>,private val model: BagPurchaseViewModel) : FlowCollector<List<PaxOffer>> {
    override suspend fun emit(value: List<PaxOffer>) {
        // Quotes left at their minimum amount are skipped, and a changed quote with no matching
        // baggage offer is dropped too.
        val updateTotalPriceWithInsuranceOptions = value.flatMap { offer ->
            offer.offers.mapNotNull { quote ->
                if (quote.currentAmount != quote.minAmount) {
                    // A match needs the same passenger, code and quantity, with the BTU id, or
                    // else the connection id, equal to the quote's connectionBtuId.
                    model.baggageOffers.find { baggageOffer ->
                        baggageOffer.passengerId == offer.id && (baggageOffer.btuId
                                                                 ?: baggageOffer.connectionId
                                                                 ) == quote.connectionBtuId && baggageOffer.code == quote.code && baggageOffer.quantity == quote.currentAmount
                    }?.let { baggageOffer ->
                        val price = baggageOffer.priceList.find { it.isCurrency() }
                        TotalPriceData(price?.amount, price?.currencyCode, baggageOffer.priceList.find { it.isMiles() }?.milesAmount)
                    }
                } else null
            }
        }

        // Null amounts are ignored and an empty list gives null rather than zero, so amounts 10,
        // null and 5 sum to 15.
        val finaleTotalPriceNotMilesAmount = updateTotalPriceWithInsuranceOptions.mapNotNull { it.amount }.takeIf { it.isNotEmpty() }?.sum()
        val finaleTotalPriceMilesAmount = updateTotalPriceWithInsuranceOptions.mapNotNull { it.milesAmount }.takeIf { it.isNotEmpty() }?.sum()
        // The currency comes from the first priced entry with a non-empty code.
        val currencyCode = updateTotalPriceWithInsuranceOptions.find { it.currencyCode.isNotNullOrEmpty() }?.currencyCode

        // The final argument is true when no changed quote found a price.
        collector.emit(TotalPriceData(finaleTotalPriceNotMilesAmount, currencyCode, finaleTotalPriceMilesAmount, updateTotalPriceWithInsuranceOptions.isEmpty()))
    }
}
