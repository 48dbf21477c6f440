/*
 * Bundles one passenger's lounge offer with their selection, eligibility and purchase flags for
 * display, and picks typed entries out of the offer's price list. Each lookup yields null when the
 * product, the price list or a matching entry is absent.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.model

import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType

/**
 * UI Model for Lounge
 */
data class LoungeProductData(
    val passenger: AncillariesPassenger,
    val product: ProductOffer.LoungeOffer?,
    val selectedPassenger: Boolean,
    val selectedOffer: ProductOffer.LoungeOffer?,
    val isEligibleToLounge: Boolean,
    val hasBoughtLounge: Boolean
) {


    fun getCurrencyPrice(): Price? {
        // Takes the first CURRENCY entry, and any later entries of that type are ignored.
        return product?.priceList?.firstOrNull { it.priceType == PriceType.CURRENCY }
    }


    fun getMilesPrice(): Price? {
        return product?.priceList?.firstOrNull { it.priceType == PriceType.MILES }
    }
}
