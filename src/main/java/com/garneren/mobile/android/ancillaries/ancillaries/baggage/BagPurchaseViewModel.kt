package com.garneren.mobile.android.ancillaries.ancillaries.baggage

import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

internal class BagPurchaseViewModel(
    private val ancillaryPurchaseRepository: IAncillariesPurchaseRepository
) {

    private suspend fun loadBaggageOffers(input: AncillariesInput): List<ProductOffer.BaggageOffer> {
        // A null response or null productList gives an empty list; products that are not baggage
        // offers are dropped and the rest ordered by ascending amount.
        return ancillaryPurchaseRepository.loadProductOffer(input.shopId, ProductClass.LUGGAGE)
            ?.productList
            ?.filterIsInstance<ProductOffer.BaggageOffer>()
            ?.sortedBy { it.amount }
            .orEmpty()
    }
}
