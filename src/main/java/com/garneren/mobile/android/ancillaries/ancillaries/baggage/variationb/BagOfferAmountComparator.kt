/*
 * Orders baggage offers by ascending amount; equal amounts compare as zero, so a stable sort keeps
 * their input order.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer

class BagOfferAmountComparator : Comparator<ProductOffer.BaggageOffer> {
    override fun compare(o1: ProductOffer.BaggageOffer, o2: ProductOffer.BaggageOffer): Int {
        return compareValues(o1.amount, o2.amount)
    }
}
