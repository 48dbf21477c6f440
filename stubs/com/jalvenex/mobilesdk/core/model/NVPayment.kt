// Stand-in for the card-payment SDK's payment request models (the SDK's core is not in the tree
// and no registry serves it). Gson writes them as the request body.
package com.jalvenex.mobilesdk.core.model

class NVPayment(
    val sessionToken: String?,
    val merchantId: String?,
    val merchantSiteId: String?,
    val googlePayMerchantID: String? = null,
    val googlePayMerchantName: String? = null,
    val googlePayGateway: String? = null,
    val googlePayGatewayMerchantID: String? = null,
    val currency: String? = null,
    val amount: String? = null,
    val paymentOption: PaymentOption,
    val userTokenId: String? = null,
    val clientRequestId: String? = null,
    val customData: String? = null,
    val billingAddress: Map<String, String>? = null,
    val shippingAddress: Map<String, String>? = null,
    val urlDetails: Map<String, String>? = null,
    val userDetails: Map<String, String>? = null,
    val merchantDetails: Map<String, String>? = null,
    val dynamicDescriptor: Map<String, String>? = null,
    val addendums: Addendums? = null,
    @Transient val blockCards: List<List<String>>? = null,
)

class PaymentOption(
    val userPaymentOptionID: String? = null,
    val card: CardDetails? = null,
    val alternativePaymentMethod: AlternativePaymentMethod? = null,
    val saveCardData: Boolean? = null,
    val saveAccordingToPRS: Boolean? = null,
) {
    class AlternativePaymentMethod(val paymentMethod: String, val fields: MutableMap<String, String>)
}

class CardDetails(
    val cardNumber: String? = null,
    val cardHolderName: String? = null,
    val CVV: String? = null,
    val expirationMonth: String? = null,
    val expirationYear: String? = null,
    val ccTempToken: String? = null,
)

class Addendums {
    var localPayment: LocalPayment? = null
}

class LocalPayment(var nationalId: String? = null)
