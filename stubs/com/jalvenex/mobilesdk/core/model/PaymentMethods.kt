// Stand-in for the card-payment SDK's saved-method (UPO) and alternative-method (APM) models
// (the SDK's core is not in the tree and no registry serves it).
package com.jalvenex.mobilesdk.core.model

class UPOsInput(
    val sessionToken: String?,
    val merchantSiteId: String?,
    val merchantId: String?,
    val currency: String?,
    val countryCode: String?,
)

class UPOsOutput(val paymentMethods: List<PaymentMethod> = emptyList()) {
    class PaymentMethod(
        val userPaymentOptionId: String,
        val methodType: String,
        val upoData: UpoData = UpoData(),
    )

    class UpoData(val brand: String? = null)
}

class UPOCreatePaymentInput(
    val sessionToken: String?,
    val merchantSiteId: String?,
    val merchantId: String?,
    val currency: String?,
    val clientRequestId: String?,
    val userDetails: Map<String, String>?,
    val billingAddress: Map<String, String>?,
    val shippingAddress: Map<String, String>?,
    val paymentOption: PaymentOption,
)

class UPODeleteInput(
    val sessionToken: String?,
    val merchantSiteId: String?,
    val merchantId: String?,
    val userPaymentOptionId: String,
)

class APMsInput(
    val sessionToken: String?,
    val merchantSiteId: String?,
    val merchantId: String?,
    val languageCode: String,
    val countryCode: String,
)

class APMsOutput(val paymentMethods: List<APM> = emptyList()) {
    class APM(val methodType: String, val fields: List<Field> = emptyList())
    class Field(val name: String, val listValues: List<ListValue>? = null)
    class ListValue(val code: String, val caption: String? = null)
}
