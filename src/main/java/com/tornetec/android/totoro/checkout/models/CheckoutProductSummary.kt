package com.tornetec.android.totoro.checkout.models

import com.tornetec.android.totoro.checkout.enums.CheckoutProductType

/**
 * Summary of the products of one product type
 */
data class CheckoutProductSummary(
    val productType: CheckoutProductType,
    val productCount: Int = 0,
    val totalPaymentPrice: CheckoutPrice? = null,
    val totalMilesPrice: CheckoutPrice? = null
)
