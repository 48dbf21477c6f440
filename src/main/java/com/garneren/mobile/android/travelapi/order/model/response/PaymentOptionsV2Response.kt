/*
 * Gathers what a payment step returns: remaining and returned amounts, discount code, miles,
 * vouchers, payment groups and preferences (both PaymentGroup lists), links, input field values,
 * CyberSource ids, an Adyen client key and location-specific texts. Absent parts default to null
 * or to an empty collection.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class PaymentOptionsV2Response(
    val remainingAmount: Price? = null,
    val discountCode: DiscountCode? = null,
    val miles: Miles? = null,
    val links: Map<String, Link> = emptyMap(),
    val inputFieldValue: List<InputFieldValue> = emptyList(),
    val cyberSource: CyberSource? = null,
    val vouchers: List<Voucher> = emptyList(),
    val paymentGroups: List<PaymentGroup> = emptyList(),
    val paymentPreferences: List<PaymentGroup> = emptyList(),
    val returnedAmount: Price? = null,
    val adyenClientKey: String? = null,
    val locationSpecificTextList: List<String> = emptyList(),
)
