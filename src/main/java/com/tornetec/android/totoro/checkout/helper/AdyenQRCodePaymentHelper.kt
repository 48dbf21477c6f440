package com.tornetec.android.totoro.checkout.helper

import androidx.activity.ComponentActivity
import com.adyen.checkout.components.core.ActionComponentCallback
import com.adyen.checkout.qrcode.QRCodeComponent
import com.adyen.checkout.qrcode.QRCodeConfiguration
import com.garneren.mobile.android.common.util.Log

class AdyenQRCodePaymentHelper(
    private val clientKey: String
){
    /**
     * Creates a QRCodeComponent instance using the provided activity and callback.
     *
     * This method configures the Adyen logging settings based on the build type, initializes the QR Code component
     * with the appropriate environment, and returns the QRCodeComponent instance.
     *
     * @param activity The ComponentActivity that hosts the QRCodeComponent.
     * @param actionComponentCallback The callback to receive action component events such as onActionUpdate, onDetails, and onError.
     * @return An instance of QRCodeComponent if creation is successful, null otherwise.
     */
    fun createQRCodeComponent(
        activity: ComponentActivity,
        actionComponentCallback: ActionComponentCallback
    ): QRCodeComponent? {
        // Same build-type logging setup as the other Adyen helpers, applied before the
        // configuration is built.
        AdyenComponentsHelper.configureLogging()

        // A failure in either the configuration builder or the provider ends here as null. Callers
        // must treat null as having no QR code component.
        return try {
            val adyenQRCodeConfiguration = QRCodeConfiguration.Builder(
                environment = AdyenComponentsHelper.getEnvironment(),
                clientKey = clientKey
            ).build()

            QRCodeComponent.PROVIDER.get(
                activity = activity,
                configuration = adyenQRCodeConfiguration,
                callback = actionComponentCallback
            )
        } catch (e: Exception) {
            // The caught exception is not passed to the log. Only this fixed message is recorded.
            Log.logDebug("AdyenQRCodePaymentHelper", "Failed to initialize AdyenQRCodeComponent")
            null
        }
    }
}
