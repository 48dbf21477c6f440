package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Model for PaymentMethod.
 * @param code Payment Method Code
 * @param vendorCode Vendor Code
 * @param coBadgeCode Co-Badge Code
 * @param preferenceId Preference Id
 */
data class RequestPaymentMethod(
    val code: String? = null,
    val vendorCode: String? = null,
    val coBadgeCode: String? = null,
    val preferenceId: String? = null,
    val billingDetails: Map<String, String>? = null,
    val paymentDetails: Map<String, String>? = null,
    val providerDetails: Map<String, String>? = null,
    val saveAsPreference: Boolean? = null,
    val dataCollection: RequestDataCollection? = null,
    val normalizedMethodCode: String? = null
)
