// Stand-in for the Adyen Checkout v5 WeChat Pay component (the v5 artifacts are not served on the
// registries reached here): the WeChat app is not present, so it is reported unavailable and an
// action ends in an error the app handles as a failed payment.
package com.adyen.checkout.wechatpay

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.adyen.checkout.components.core.ActionComponent
import com.adyen.checkout.components.core.ActionComponentCallback
import com.adyen.checkout.components.core.ComponentAvailableCallback
import com.adyen.checkout.components.core.ComponentConfiguration
import com.adyen.checkout.components.core.ComponentError
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.core.Environment

class WeChatPayActionConfiguration private constructor(environment: Environment, clientKey: String) :
    ComponentConfiguration(environment, clientKey) {
    class Builder(private val environment: Environment, private val clientKey: String) {
        fun build() = WeChatPayActionConfiguration(environment, clientKey)
    }
}

class WeChatPayActionComponent private constructor(callback: ActionComponentCallback) : ActionComponent(callback) {
    override fun handleAction(action: Action, activity: Activity) {
        callback.onError(ComponentError("WeChat Pay is not available"))
    }

    fun handleIntent(intent: Intent) {
        callback.onError(ComponentError("WeChat Pay is not available"))
    }

    companion object {
        @JvmField
        val PROVIDER = Provider<WeChatPayActionConfiguration, WeChatPayActionComponent> { _, _, callback -> WeChatPayActionComponent(callback) }
    }
}

class WeChatPayProvider {
    fun isAvailable(
        application: Application,
        paymentMethod: PaymentMethod,
        configuration: WeChatPayActionConfiguration?,
        callback: ComponentAvailableCallback,
    ) {
        callback.onAvailabilityResult(false, paymentMethod)
    }
}

object WeChatPayUtils {
    /** A result from the WeChat app carries its response type extra; nothing here sends one. */
    fun isResultIntent(intent: Intent?): Boolean = intent?.hasExtra("_wxapi_command_type") == true
}
