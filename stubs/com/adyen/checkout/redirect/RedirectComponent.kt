// Stand-in for the Adyen Checkout v5 redirect component (the v5 artifacts are not served on the
// registries reached here): opens the action's URL in the browser; the payment page sends the
// user back to the app's redirect link, which the app submits itself.
package com.adyen.checkout.redirect

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.adyen.checkout.components.core.ActionComponent
import com.adyen.checkout.components.core.ActionComponentCallback
import com.adyen.checkout.components.core.ComponentConfiguration
import com.adyen.checkout.components.core.ComponentError
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.core.Environment

class RedirectConfiguration private constructor(environment: Environment, clientKey: String) :
    ComponentConfiguration(environment, clientKey) {
    class Builder(private val environment: Environment, private val clientKey: String) {
        fun build() = RedirectConfiguration(environment, clientKey)
    }
}

class RedirectComponent private constructor(callback: ActionComponentCallback) : ActionComponent(callback) {
    override fun handleAction(action: Action, activity: Activity) {
        val url = action.url
        if (url.isNullOrEmpty()) {
            callback.onError(ComponentError("Redirect action without a URL"))
            return
        }
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    companion object {
        @JvmField
        val PROVIDER = Provider<RedirectConfiguration, RedirectComponent> { _, _, callback -> RedirectComponent(callback) }
    }
}
