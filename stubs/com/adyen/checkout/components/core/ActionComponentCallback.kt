// Stand-in for the Adyen Checkout v5 component callbacks and their data (the v5 artifacts are not
// served on the registries reached here): what a component hands back to the app.
package com.adyen.checkout.components.core

import org.json.JSONObject

interface ActionComponentCallback {
    fun onAdditionalDetails(actionComponentData: ActionComponentData)
    fun onError(componentError: ComponentError)
}

interface ComponentCallback<T> {
    fun onSubmit(state: T)
    fun onAdditionalDetails(actionComponentData: ActionComponentData)
    fun onError(componentError: ComponentError)
}

fun interface ComponentAvailableCallback {
    fun onAvailabilityResult(isAvailable: Boolean, paymentMethod: PaymentMethod)
}

class ComponentError(val errorMessage: String)

/** The details a component collected after an action, sent back to the payment server. */
class ActionComponentData(
    var paymentData: String? = null,
    var details: JSONObject? = null,
) {
    object Serializer {
        fun serialize(data: ActionComponentData): JSONObject = JSONObject().apply {
            data.paymentData?.let { put("paymentData", it) }
            data.details?.let { put("details", it) }
        }
    }

    companion object {
        @JvmField
        val SERIALIZER = Serializer
    }
}

class PaymentMethod {
    var name: String? = null
    var type: String? = null
}

class Amount {
    var value: Long = 0
    var currency: String? = null
}
