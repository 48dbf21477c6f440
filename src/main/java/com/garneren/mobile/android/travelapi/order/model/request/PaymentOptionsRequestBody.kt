package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Represents a class PaymentOptionsRequestBody
 *  [resumeUrl]: This represents a resumeUrl
 */
data class PaymentOptionsRequestBody(
    val resumeUrl: String? = null,
    val paymentMethod: RequestPaymentMethod? = null,
    val bankIdentificationNumber: RequestBankIdentificationNumber? = null,
    val currency: RequestCurrency? = null,
    val discountCode: RequestDiscountCode? = null,
    val emailAddress: String? = null,
    val vouchers: List<RequestVoucher>? = null,
    val dataCollection: RequestDataCollection? = null
)
