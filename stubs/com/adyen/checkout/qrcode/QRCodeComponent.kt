// Stand-in for the Adyen Checkout v5 QR code component (the v5 artifacts are not served on the
// registries reached here): the QR code view is not available, so an action ends in an error the
// app handles as a failed payment.
package com.adyen.checkout.qrcode

import android.app.Activity
import com.adyen.checkout.components.core.ActionComponent
import com.adyen.checkout.components.core.ActionComponentCallback
import com.adyen.checkout.components.core.ComponentConfiguration
import com.adyen.checkout.components.core.ComponentError
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.core.Environment

class QRCodeConfiguration private constructor(environment: Environment, clientKey: String) :
    ComponentConfiguration(environment, clientKey) {
    class Builder(private val environment: Environment, private val clientKey: String) {
        fun build() = QRCodeConfiguration(environment, clientKey)
    }
}

class QRCodeComponent private constructor(callback: ActionComponentCallback) : ActionComponent(callback) {
    override fun handleAction(action: Action, activity: Activity) {
        callback.onError(ComponentError("QR code payment is not available"))
    }

    companion object {
        @JvmField
        val PROVIDER = Provider<QRCodeConfiguration, QRCodeComponent> { _, _, callback -> QRCodeComponent(callback) }
    }
}
