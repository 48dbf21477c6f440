/*
 * Holds an optional discount code with its label, price value, validator and named links, all
 * empty by default.
 */
package com.tornetec.android.totoro.checkout.models

import com.garneren.mobile.android.cul.order.tools.CouponCodeValidator

data class CheckoutDiscountCodeDetails(
    val code: String? = null,
    val label: String? = null,
    val value: CheckoutPrice? = null,
    val validator: CouponCodeValidator? = null,
    val links: Map<String, CheckoutLink> = emptyMap()
)
