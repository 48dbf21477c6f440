/*
 * Totals the prices of the bag choices whose current amount differs from their minimum, giving one
 * TotalPriceData per emitted list of passenger offers. Each such choice is looked up among the
 * view model's bag offers, and the currency and miles prices of the matches are summed separately.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.PaxOffer
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import kotlinx.coroutines.flow.FlowCollector

class TotalPriceCollector(
    private val collector: FlowCollector<TotalPriceData>,
    private val model: BagPurchaseViewModel
) : FlowCollector<List<PaxOffer>> {
    override suspend fun emit(value: List<PaxOffer>) {
                // Prices of the bag offers whose amount differs from the minimum
                val totalPrices = value.flatMap { paxOffer ->
                    paxOffer.offers.mapNotNull { offer ->
                        if (offer.currentAmount != offer.minAmount) {
                            // Only the first bag offer that matches on passenger, connection, code
                            // and amount counts; with no match, the choice adds nothing.
                            model.bagOffers.firstOrNull {
                                it.passengerId == paxOffer.id && it.connectionId == offer.connectionId && it.code == offer.code && it.amount() == offer.currentAmount
                            }?.let {
                                // Each part is the first price of its kind, so a miles-only bag
                                // gives a null monetary amount.
                                val monetaryPrice = it.priceList.firstOrNull { price -> price.isCurrency() }
                                val milesPrice = it.priceList.firstOrNull { price -> price.isMiles() }
                                TotalPriceData(
                                    monetaryPrice?.amount,
                                    monetaryPrice?.currencyCode,
                                    milesPrice?.milesAmount
                                )
                            }
                        } else {
                            null
                        }
                    }
                }

                val monetaryAmounts = totalPrices.mapNotNull { it.monetaryAmount }
                val milesAmounts = totalPrices.mapNotNull { it.milesAmount }


                // Null rather than zero when no price of that kind was found; for example, miles
                // of 10 and 15 with no currency give miles 25 and a null monetary amount.
                val monetaryTotalAmount = if (monetaryAmounts.isNotEmpty()) monetaryAmounts.sum() else null
                val milesTotalAmount = if (milesAmounts.isNotEmpty()) milesAmounts.sum() else null
                // The code of the first price that has one is used, and the codes are not
                // compared.
                val singleAmountCurrency = totalPrices.firstOrNull { it.currencyCode.isNotNullOrEmpty() }

                // The last argument is true when no changed choice was priced.
                val result = TotalPriceData(
                    monetaryTotalAmount,
                    singleAmountCurrency?.currencyCode,
                    milesTotalAmount,
                    totalPrices.isEmpty()
                )
        collector.emit(result)
    }

}
