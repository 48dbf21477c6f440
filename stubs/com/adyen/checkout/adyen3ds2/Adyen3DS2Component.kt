// Stand-in for the Adyen Checkout v5 3-D Secure 2 component (the v5 artifacts are not served on the
// registries reached here): no card issuer's challenge can be run here, so an action ends in an
// error the app handles as a failed payment.
package com.adyen.checkout.adyen3ds2

import android.app.Activity
import com.adyen.checkout.components.core.ActionComponent
import com.adyen.checkout.components.core.ActionComponentCallback
import com.adyen.checkout.components.core.ComponentConfiguration
import com.adyen.checkout.components.core.ComponentError
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.core.Environment

class Adyen3DS2Configuration private constructor(environment: Environment, clientKey: String) :
    ComponentConfiguration(environment, clientKey) {
    class Builder(private val environment: Environment, private val clientKey: String) {
        fun build() = Adyen3DS2Configuration(environment, clientKey)
    }
}

class Adyen3DS2Component private constructor(callback: ActionComponentCallback) : ActionComponent(callback) {
    override fun handleAction(action: Action, activity: Activity) {
        callback.onError(ComponentError("3-D Secure authentication failed"))
    }

    companion object {
        @JvmField
        val PROVIDER = Provider<Adyen3DS2Configuration, Adyen3DS2Component> { _, _, callback -> Adyen3DS2Component(callback) }
    }
}
