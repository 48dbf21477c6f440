/*
 * Bundles the payment step's groups, preferences and vouchers, each empty by default, with an
 * optional discount code, returned amount and location text that stay null when absent.
 */
package com.tornetec.android.totoro.checkout.models

import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData

data class CheckoutPaymentOptionsDetails(
    val paymentGroups : List<PaymentGroupData> = emptyList(),
    val paymentPreferences : List<PaymentGroupData> = emptyList(),
    val vouchersList : List<CheckoutVoucherDetails> = emptyList(),
    val discountCodeDetails : CheckoutDiscountCodeDetails? = null,
    val returnedAmount: CheckoutPrice? = null,
    val locationSpecificText : String? = null
)
