/*
 * Models the ancillary products on the summary page as a closed set of three cases: lounge access,
 * products offered per flight, and single products with cart and purchase state. Each case passes
 * its values up to the sealed base, so code can read product class, price, miles and tag prefix
 * from any case.
 */
package com.garneren.mobile.android.ancillaries.summarypage.model

import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

sealed class Ancillary(
    open val productClass: ProductClass,
    open val price: String?,
    open val miles: Long?,
    open val tagPrefix: String,
    open val displayNewBadge: Boolean = false,
    open val onlyOneProduct: Boolean = false
) {
    /**
     * Lounge entries always carry the LOUNGE product class. They never pass onlyOneProduct, so it
     * keeps the base default of false.
     */
    data class LoungeAncillary(
        override val price: String?,
        override val miles: Long?,
        override val tagPrefix: String,
        override val displayNewBadge: Boolean,
        val loungesDetail: List<LoungeDetail>
    ) : Ancillary(ProductClass.LOUNGE, price, miles, tagPrefix, displayNewBadge)

    /**
     * Per-flight offers also leave onlyOneProduct at its false base default. Their flight details
     * default to an empty list.
     */
    data class MultiFlightAncillary(
        override val productClass: ProductClass,
        override val price: String?,
        override val miles: Long?,
        override val tagPrefix: String,
        override val displayNewBadge: Boolean = false,
        val flightsDetail: List<FlightDetail> = emptyList(),
        val displayMilesMessage: Boolean = false,
        val flightExpectedToBeFullError: String? = null,
        val descriptionId: Int? = null,
        val isBundledWithUpsell: Boolean = false,
    ) : Ancillary(productClass, price, miles, tagPrefix, displayNewBadge)

    /**
     * This is the only case that forwards onlyOneProduct, so it is the only one where the base
     * value can be true.
     */
    data class SingleAncillary(
        override val productClass: ProductClass,
        override val price: String?,
        override val miles: Long?,
        override val tagPrefix: String,
        override val displayNewBadge: Boolean = false,
        override val onlyOneProduct: Boolean,
        val isInCart: Boolean,
        val purchaseAmount: Int?,
        val purchaseDescription: String?,
        val hasOffers: Boolean,
        val boughtProducts: List<BoughtProduct> = emptyList(),
        val chipBadgeResId: Int? = null,
        val descriptionResId: Int? = null,
        val name: String? = null
    ) : Ancillary(productClass, price, miles, tagPrefix, displayNewBadge, onlyOneProduct)
}
