package com.garneren.mobile.android.travelapi.order.model.response

/**
 * Payment method info
 *
 * @param remainingAmount remaining Amount of the booking
 * @param code "Payment method code value to be sent to ResSok/upsellings/... "BA", if VI to be sent as
 * "VI-"+typeCard.
 * @param vendorCode optional property. Vendor code of the payment method
 * @param typeCard Optional property. Type of card of the payment.
 * @param additionalInfo Optional property.
 * Information about warnings link related to the payment method AKA like 3Ds
 * @param label Optional property. Label for the payment method
 * @param labelKey Optional property. Translation code
 * @param paymentDetails Details of the element
 * @param responseDetails Details of the element
 * @param billingDetails Details of the element
 * @param amount Price object for the payment
 * @param allowedCurrencies Optional property. Map currency-currency. Currencies that can be used for
 * payment. Field not present when this method is not a credit card payment.
 * @param paymentFee Optional property.
 * Payment fee : fees for this payment method.
 * @param maximumPaymentFee Optional property.
 * Maximum payment fee : only for APM method, can be changed as it depends on amount to pay and payment method code
 * @param direct optional property. Indicates that this payment option induce a direct payment from
 * the customer, without any payment provider intermediary.
 * Example: Credit card payment : option "false", with client then redirected to online payment
 * (browser) with 3DS. PayAtPickUp : option "true",  without the need to be redirected to an online payment
 * @param links optional property. Payment methods links.  key  linkAddPaymentMethod : for APM (don't care if dc, direct,... means apm to add)
 * @param preferenceId client preference ID
 */
data class PaymentMethod(
    val remainingAmount: Price? = null,
    val code: String? = null,
    val vendorCode: String? = null,
    val typeCard: String? = null,
    val additionalInfo: String? = null,
    val label: String? = null,
    val labelKey: String? = null,
    val paymentDetails: Details? = null,
    val responseDetails: Details? = null,
    val billingDetails: Details? = null,
    val amount: Price? = null,
    val allowedCurrencies: Map<String, String> = emptyMap(),
    val paymentFee: Price? = null,
    val maximumPaymentFee: Price? = null,
    val direct: Boolean? = null,
    val links: Map<String, Link> = emptyMap(),
    val preferenceId: String? = null,
    val schema: Schema? = null,
    val amadeusId: String?= null,
    val normalizedMethodCode: String?= null
)
