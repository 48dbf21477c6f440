// Stand-in for the card-payment SDK's checkout transaction details (the SDK's core is not in the
// tree and no registry serves it): what the host app hands to the drop-in checkout.
package com.jalvenex.mobilesdk.core.model

class CheckoutTransactionDetails(
    val sessionToken: String?,
    val merchantId: String?,
    val merchantSiteId: String?,
    val currency: String? = null,
    val amount: String? = null,
    val clientUniqueId: String? = null,
    val clientRequestId: String? = null,
    val customData: String? = null,
    val billingAddress: Map<String, String>? = null,
    val shippingAddress: Map<String, String>? = null,
    val notificationUrl: Map<String, String>? = null,
    val userDetails: Map<String, String>? = null,
    val merchantDetails: Map<String, String>? = null,
    val dynamicDescriptor: Map<String, String>? = null,
    val googlePayMerchantId: String? = null,
    val googlePayMerchantName: String? = null,
    val googlePayGateway: String? = null,
    val googlePayGatewayMerchantId: String? = null,
    val forceWebChallenge: Boolean = false,
    val blockCards: List<List<String>> = emptyList(),
)
