// Stand-in for the Adyen Checkout v5 WeChat Pay SDK data (the v5 artifacts are not served on the
// registries reached here): the fields the server sends for a WeChat Pay request.
package com.adyen.checkout.components.core.action

data class WeChatPaySdkData(
    val appid: String? = null,
    val noncestr: String? = null,
    val packageValue: String? = null,
    val partnerid: String? = null,
    val prepayid: String? = null,
    val sign: String? = null,
    val timestamp: String? = null,
)
