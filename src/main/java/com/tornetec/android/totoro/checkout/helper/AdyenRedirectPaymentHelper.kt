/*
 * Builds an Adyen RedirectComponent for a host activity: it first applies the shared logging
 * setting from AdyenComponentsHelper, then builds a RedirectConfiguration from that helper's
 * build-type environment and the client key, and asks the component provider for an instance wired
 * to the caller's callback.
 */
package com.tornetec.android.totoro.checkout.helper

import androidx.activity.ComponentActivity
import com.adyen.checkout.components.core.ActionComponentCallback
import com.adyen.checkout.redirect.RedirectComponent
import com.adyen.checkout.redirect.RedirectConfiguration
import com.garneren.mobile.android.common.util.Log

class AdyenRedirectPaymentHelper(
    private val clientKey: String
)
{
    fun createRedirectComponent(
        activity: ComponentActivity,
        actionComponentCallback: ActionComponentCallback
    ): RedirectComponent? {
        AdyenComponentsHelper.configureLogging()

        return try {
            val redirectConfiguration = RedirectConfiguration.Builder(
                environment = AdyenComponentsHelper.getEnvironment(),
                clientKey = clientKey
            ).build()

            RedirectComponent.PROVIDER.get(
                activity = activity,
                configuration = redirectConfiguration,
                callback = actionComponentCallback
            )
        } catch (e: Exception) {
            Log.logDebug("AdyenRedirectComponentPaymentHelper", "Failed to initialize AdyenRedirectComponent")
            // Any exception during configuration or provider lookup yields null, so callers must
            // handle a missing component.
            null
        }
    }
}
