/*
 * Describes a voucher at checkout, with an optional coupon code validator and named links.
 */
package com.tornetec.android.totoro.checkout.models

import com.garneren.mobile.android.cul.order.tools.CouponCodeValidator

/**
 * availableVouchers nests this same type, so one voucher can list further vouchers, and both links
 * and that list default to empty rather than null.
 */
data class CheckoutVoucherDetails(
    val label: String? = null,
    val number: String? = null,
    val identity: String? = null,
    val value: CheckoutPrice? = null,
    val expiryDate: String? = null,
    val validator: CouponCodeValidator? = null,
    val links: Map<String, CheckoutLink> = mapOf(),

    val availableVouchers: List<CheckoutVoucherDetails> = listOf()
)
