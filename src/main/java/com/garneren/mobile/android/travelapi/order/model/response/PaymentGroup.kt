package com.garneren.mobile.android.travelapi.order.model.response

/**
 * Payment group
 *
 * @param code Optional property. Family key to identify the types of payment methods available.
 * Here COMPLETION Maps to completion payment methods (ie: not payment for extra baggage,  but for the booking ).
 * @param paymentMethods Optional property. Payment methods available in this group
 * @param label Optional property. Label for the group.
 * @param labelKey Optional property. Translation code
 * @param links Optional property. Payment links.
 * @param paymentFee Optional property.Payment fee fees for the group of payments.
 * @param maximumPaymentFee Optional property. Maximum payment fee for the group of payments.
 * @param additionalInfo  Optional property. HTML/text format information or translation code of information for this paymentMethodGroup, ie “The payment of this high season booking with statut “Request for payment” must be made on an international DC credit card or in cash". labelKey :"paymentMethodHighSeasonInfo", that will be added on body section, over the list of payment methods
 * @param amadeusCheckoutId Optional property - only for apm method according to Wallet Session API route
 * @param amadeusEnvironment Optional property - only for apm method according to Wallet Session API route
 */
data class PaymentGroup(
    val code: String? = null,
    val paymentMethods: List<PaymentMethod> = emptyList(),
    val label: String? = null,
    val labelKey: String? = null,
    val links: Map<String, Link> = emptyMap(),
    val paymentFee: Price? = null,
    val maximumPaymentFee: Price? = null,
    val additionalInfo: String? = null,
    val amadeusCheckoutId: String? = null,
    val amadeusEnvironment: String? = null
)
