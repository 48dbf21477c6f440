// Stand-in for the card-payment SDK's card-details lookup models (the SDK's core is not in the
// tree and no registry serves it).
package com.jalvenex.mobilesdk.core.model

class NVCardDetailsInput(
    val sessionToken: String?,
    val merchantId: String?,
    val merchantSiteId: String?,
    val clientRequestId: String? = null,
    val userTokenId: String? = null,
    val cardNumber: String? = null,
    val userPaymentOptionId: String? = null,
)

class NVCardDetailsOutput(
    val brand: String? = null,
    val cardType: String? = null,
    val issuerCountry: String? = null,
)
