// Stand-in for the Adyen Checkout v5 Google Pay component (the v5 artifacts are not served on the
// registries reached here): the wallet service is not present, so Google Pay is reported
// unavailable and the app offers the other payment methods.
package com.adyen.checkout.googlepay

import android.app.Application
import androidx.activity.ComponentActivity
import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.components.core.ComponentAvailableCallback
import com.adyen.checkout.components.core.ComponentCallback
import com.adyen.checkout.components.core.ComponentConfiguration
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.core.Environment

class MerchantInfo {
    var merchantId: String? = null
    var merchantName: String? = null
}

class GooglePayConfiguration private constructor(environment: Environment, clientKey: String) :
    ComponentConfiguration(environment, clientKey) {
    class Builder(private val environment: Environment, private val clientKey: String) {
        fun setGooglePayEnvironment(googlePayEnvironment: Int) = this
        fun setAllowedAuthMethods(allowedAuthMethods: List<String>) = this
        fun setAllowedCardNetworks(allowedCardNetworks: List<String>) = this
        fun setAllowPrepaidCards(allowPrepaidCards: Boolean) = this
        fun setAmount(amount: Amount) = this
        fun setMerchantAccount(merchantAccount: String) = this
        fun setMerchantInfo(merchantInfo: MerchantInfo) = this
        fun build() = GooglePayConfiguration(environment, clientKey)
    }
}

/** What the Google Pay sheet returned: the token of the chosen card when valid. */
class GooglePayComponentState(val data: Data, val isValid: Boolean) {
    class Data(val paymentMethod: GooglePayPaymentMethod?)
    class GooglePayPaymentMethod(val googlePayToken: String?)
}

class GooglePayComponent private constructor(val callback: ComponentCallback<GooglePayComponentState>) {
    class Provider {
        fun get(
            activity: ComponentActivity,
            paymentMethod: PaymentMethod,
            configuration: GooglePayConfiguration,
            callback: ComponentCallback<GooglePayComponentState>,
        ): GooglePayComponent = GooglePayComponent(callback)

        fun isAvailable(
            application: Application,
            paymentMethod: PaymentMethod,
            configuration: GooglePayConfiguration,
            callback: ComponentAvailableCallback,
        ) {
            callback.onAvailabilityResult(false, paymentMethod)
        }
    }

    companion object {
        @JvmField
        val PROVIDER = Provider()
    }
}
