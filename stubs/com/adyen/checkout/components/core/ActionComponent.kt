// Stand-in for the Adyen Checkout v5 action components (the v5 artifacts are not served on the
// registries reached here): the common part of the redirect, QR code, 3-D Secure and WeChat Pay
// components. A component is made by its PROVIDER for an activity and a callback; handleAction
// does the step the server asked for (see each component).
package com.adyen.checkout.components.core

import android.app.Activity
import androidx.activity.ComponentActivity
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.core.Environment

abstract class ActionComponent(protected val callback: ActionComponentCallback) {
    abstract fun handleAction(action: Action, activity: Activity)

    class Provider<C, T : ActionComponent>(private val make: (ComponentActivity, C, ActionComponentCallback) -> T) {
        fun get(activity: ComponentActivity, configuration: C, callback: ActionComponentCallback): T =
            make(activity, configuration, callback)
    }
}

/** The environment and client key every component configuration carries. */
open class ComponentConfiguration(val environment: Environment, val clientKey: String)
