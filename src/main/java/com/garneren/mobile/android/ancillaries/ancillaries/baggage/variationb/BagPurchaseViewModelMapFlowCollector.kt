package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model.PaxCard
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for BagPurchaseViewModelMapFlow
 */
class BagPurchaseViewModelMapFlowCollector(
    private val collector: FlowCollector<TotalPriceData>,
    private val viewModel: BagPurchaseViewModel,
) : FlowCollector<List<PaxCard>> {
    /**
     * Emits once per incoming list, even for an empty list or when nothing matches; then
     * noProducts is true and every amount is null.
     */
    override suspend fun emit(value: List<PaxCard>) {
        // An offer counts only when its added quantity matches a state: baseAmount 1 and amount 3
        // match a state with 2 selected products. The state's originalBtuId is compared before its
        // btuId.
        collector.emit(
            value.flatMap { paxCard ->
                // For each BagCategory in the PaxCard, map all its BagItem.BagOffer
                paxCard.bagCategories
                    .flatMap { category -> category.items }
                    .filterIsInstance<PaxCard.BagItem.BagOffer>()
                    .mapNotNull { bagOfferItem ->
                        // Only consider offers whose amount differs from the base amount
                        if (bagOfferItem.amount == bagOfferItem.baseAmount) return@mapNotNull null

                        // Find the baggage offer matching the passenger, the bag and the added quantity
                        val ancillaryItem = viewModel.baggageOfferStates
                            .find { item ->
                                item.passengerId == paxCard.passengerId &&
                                    (item.originalBtuId ?: item.btuId) == bagOfferItem.btuId &&
                                    item.offerCode == bagOfferItem.code &&
                                    item.numberOfSelectedProducts == bagOfferItem.amount - bagOfferItem.baseAmount
                            } ?: return@mapNotNull null

                        // Only the first currency price and the first miles price of each state
                        // are used; any other price is ignored.
                        val currencyPrice = ancillaryItem.prices.firstOrNull { it.isCurrency() }
                        val milesPrice = ancillaryItem.prices.firstOrNull { it.isMiles() }

                        // Sums are null rather than zero when no item has that kind of price. For
                        // example, offers at 30 and 45 EUR with no miles give 75, EUR and a null
                        // miles amount.
                        TotalPriceData(
                            fiatAmount = currencyPrice?.priceExcludingVat,
                            fiatCurrency = currencyPrice?.currencyCode,
                            milesAmount = milesPrice?.milesPriceExcludingVat,
                        )
                    }
            }.let { totalPriceDataList ->
                TotalPriceData(
                    fiatAmount = totalPriceDataList.mapNotNull { it.fiatAmount }.takeIf { it.isNotEmpty() }?.sum(),
                    fiatCurrency = totalPriceDataList.firstNotNullOfOrNull { it.fiatCurrency.takeIf { currency -> currency.isNotNullOrEmpty() } },
                    milesAmount = totalPriceDataList.mapNotNull { it.milesAmount }.takeIf { it.isNotEmpty() }?.sum(),
                    noProducts = totalPriceDataList.isEmpty(),
                )
            },
        )
    }
}
