// Stand-in for the Adyen Checkout v5 actions (the v5 artifacts are not served on the registries
// reached here): the next step the payment server asks for (redirect, 3-D Secure, QR code, SDK),
// read from its JSON.
package com.adyen.checkout.components.core.action

import org.json.JSONObject

open class Action(
    val type: String?,
    val paymentMethodType: String?,
    val paymentData: String?,
    val url: String?,
    val json: JSONObject,
) {
    class Serializer<T : Action>(private val make: (JSONObject) -> T) {
        fun deserialize(json: JSONObject): T = make(json)
    }

    companion object {
        @JvmField
        val SERIALIZER = Serializer { Action(it.optStringOrNull("type"), it.optStringOrNull("paymentMethodType"), it.optStringOrNull("paymentData"), it.optStringOrNull("url"), it) }
    }
}

class QrCodeAction(json: JSONObject) : Action(
    json.optStringOrNull("type"), json.optStringOrNull("paymentMethodType"), json.optStringOrNull("paymentData"), json.optStringOrNull("url"), json
) {
    val qrCodeData: String? = json.optStringOrNull("qrCodeData")

    companion object {
        @JvmField
        val SERIALIZER = Serializer { QrCodeAction(it) }
    }
}

class SdkAction(json: JSONObject) : Action(
    json.optStringOrNull("type"), json.optStringOrNull("paymentMethodType"), json.optStringOrNull("paymentData"), json.optStringOrNull("url"), json
) {
    companion object {
        @JvmField
        val SERIALIZER = Serializer { SdkAction(it) }
    }
}

internal fun JSONObject.optStringOrNull(name: String): String? = if (has(name) && !isNull(name)) getString(name) else null
