/*
 * Orders baggage offers by amount, ascending, via compareValues, which also puts null amounts
 * first if the amount type allows null.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer

class BaggageOfferAmountComparator : Comparator<ProductOffer.BaggageOffer> {
    override fun compare(
        first: ProductOffer.BaggageOffer,
        second: ProductOffer.BaggageOffer
    ): Int = compareValues(first.amount, second.amount)
}
