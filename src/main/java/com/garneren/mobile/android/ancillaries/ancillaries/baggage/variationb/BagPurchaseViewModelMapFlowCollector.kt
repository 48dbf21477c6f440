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
        // An offer counts only when its quantity is the number of added bags: minAmount 1 and
        // currentAmount 3 match the offer for 2 bags. The offer's btuId is compared before its
        // connectionId.
        collector.emit(
            value.flatMap { paxCard ->
                // For each BagCategory in the PaxCard, map all its BagItem.BagOffer
                paxCard.bagCategories
                    .flatMap { category -> category.products }
                    .filterIsInstance<PaxCard.BagItem.BagOffer>()
                    .mapNotNull { bagOfferItem ->
                        // Only consider offers whose amount differs from the base amount
                        if (bagOfferItem.currentAmount == bagOfferItem.minAmount) return@mapNotNull null

                        // Find the baggage offer matching the passenger, the bag and the added quantity
                        val ancillaryItem = viewModel.baggageOfferStates
                            .find { item ->
                                item.passengerId == paxCard.id &&
                                    (item.btuId ?: item.connectionId) == bagOfferItem.connectionBtuId &&
                                    item.code == bagOfferItem.code &&
                                    item.getQuantity() == bagOfferItem.currentAmount - bagOfferItem.minAmount
                            } ?: return@mapNotNull null

                        // Only the first currency price and the first miles price of each state
                        // are used; any other price is ignored.
                        val currencyPrice = ancillaryItem.priceList.firstOrNull { it.isCurrency() }
                        val milesPrice = ancillaryItem.priceList.firstOrNull { it.isMiles() }

                        // Sums are null rather than zero when no item has that kind of price. For
                        // example, offers at 30 and 45 EUR with no miles give 75, EUR and a null
                        // miles amount.
                        TotalPriceData(
                            monetaryAmount = currencyPrice?.amount,
                            currencyCode = currencyPrice?.currencyCode,
                            milesAmount = milesPrice?.milesAmount,
                        )
                    }
            }.let { totalPriceDataList ->
                TotalPriceData(
                    monetaryAmount = totalPriceDataList.mapNotNull { it.monetaryAmount }.takeIf { it.isNotEmpty() }?.sum(),
                    currencyCode = totalPriceDataList.firstNotNullOfOrNull { it.currencyCode.takeIf { currency -> currency.isNotNullOrEmpty() } },
                    milesAmount = totalPriceDataList.mapNotNull { it.milesAmount }.takeIf { it.isNotEmpty() }?.sum(),
                    noProducts = totalPriceDataList.isEmpty(),
                )
            },
        )
    }
}
