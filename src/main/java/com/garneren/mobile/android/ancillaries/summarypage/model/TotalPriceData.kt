package com.garneren.mobile.android.ancillaries.summarypage.model

import androidx.annotation.StringRes

/**
 * TotalPriceData representing total prices for all bought products
 *
 * @property monetaryAmount Money amount for all products bought
 * @property currencyCode Currency code displayed for the total money amount
 * @property milesAmount Miles amount for all products bought
 * @property noProducts Flag indicating if any product has been bought
 * @property isSummary Flag indicating if a global summary is available
 * @property isBundledWithUpsell Flag indicating if some products are bundled with upsell
 * @property buttonStringId String resource for the global button for all bought products
 */
data class TotalPriceData(
    val monetaryAmount: Double? = null,
    val currencyCode: String? = null,
    val milesAmount: Long? = null,
    val noProducts: Boolean = false,
    val isSummary: Boolean = false,
    val isBundledWithUpsell: Boolean = false,
    @StringRes val buttonStringId: Int? = null,
)
