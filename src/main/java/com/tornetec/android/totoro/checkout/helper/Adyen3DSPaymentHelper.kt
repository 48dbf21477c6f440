package com.tornetec.android.totoro.checkout.helper

import androidx.activity.ComponentActivity
import com.adyen.checkout.adyen3ds2.Adyen3DS2Component
import com.adyen.checkout.adyen3ds2.Adyen3DS2Configuration
import com.adyen.checkout.components.core.ActionComponentCallback
import com.garneren.mobile.android.common.util.Log

class Adyen3DSPaymentHelper(
    private val clientKey: String
){
    /**
     * Creates an Adyen3DS2Component instance using the provided activity and callback.
     *
     * This method configures the Adyen logging settings based on the build type, initializes the 3DS2 component
     * with the appropriate environment, and returns the Adyen3DS2Component instance.
     *
     * @param activity The ComponentActivity that hosts the Adyen3DS2Component.
     * @param actionComponentCallback The callback to receive action component events such as onActionUpdate.
     * @return An instance of Adyen3DS2Component if creation is successful, null otherwise.
     */
    fun createAdyen3DS2Component(
        activity: ComponentActivity,
        actionComponentCallback: ActionComponentCallback
    ): Adyen3DS2Component? {
        // Runs on every call. It only raises Adyen's log level to verbose when the build type is
        // not enabled, so repeating it changes nothing.
        AdyenComponentsHelper.configureLogging()

        // An exception from building the configuration or from the provider is logged and becomes
        // null. Callers must handle a missing component.
        return try {
            val adyen3DS2Configuration = Adyen3DS2Configuration.Builder(
                environment = AdyenComponentsHelper.getEnvironment(),
                clientKey = clientKey,
            ).build()

            Adyen3DS2Component.PROVIDER.get(
                activity = activity,
                configuration = adyen3DS2Configuration,
                callback = actionComponentCallback
            )
        } catch (e: Exception) {
            // The caught exception is not passed to the log. Only this fixed message is recorded.
            Log.logDebug("Adyen3DSPaymentHelper", "Failed to initialize Adyen3DS2Component")
            null
        }
    }
}
