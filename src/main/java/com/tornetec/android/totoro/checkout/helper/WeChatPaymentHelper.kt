/*
 * Wraps the Adyen WeChat Pay SDK for checkout: it builds an action component bound to an activity
 * and checks whether WeChat Pay can be used. Both use the client key given at construction and the
 * environment and logging settings from AdyenComponentsHelper. The availability check turns the
 * SDK's callback API into a suspend call that resolves to a Boolean, and every caught failure
 * becomes false.
 */
package com.tornetec.android.totoro.checkout.helper

import android.util.Log
import androidx.activity.ComponentActivity
import com.adyen.checkout.components.core.ActionComponentCallback
import com.adyen.checkout.components.core.ComponentAvailableCallback
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.core.AdyenLogLevel
import com.adyen.checkout.core.AdyenLogger
import com.adyen.checkout.wechatpay.WeChatPayActionComponent
import com.adyen.checkout.wechatpay.WeChatPayActionConfiguration
import com.adyen.checkout.wechatpay.WeChatPayProvider
import com.garneren.mobile.android.common.util.extension.isBuildTypeEnabled
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class WeChatPaymentHelper(private val clientKey: String) {

    fun createActionComponent(
        activity: ComponentActivity,
        actionComponentCallback: ActionComponentCallback,
    ): WeChatPayActionComponent? {
        AdyenComponentsHelper.configureLogging()

        return try {
            val actionConfiguration = WeChatPayActionConfiguration.Builder(
                AdyenComponentsHelper.getEnvironment(),
                clientKey
            ).build()
            WeChatPayActionComponent.PROVIDER.get(
                activity,
                actionConfiguration,
                actionComponentCallback
            )
        } catch (@Suppress("TooGenericExceptionCaught") e: Exception) {
            Log.e(TAG, "Failed to initialize WeChatComponent")
            null
        }
    }

    suspend fun isWeChatPayAvailable(activity: ComponentActivity): Boolean {
        // Each path resumes the continuation exactly once, either through the provider callback or
        // in one catch block, so the caller gets true only when the SDK reports WeChat Pay as
        // available.
        return suspendCoroutine { continuation ->
            try {
                val paymentMethod = PaymentMethod()
                // The availability check only runs on release builds
                if (isBuildTypeEnabled()) {
                    val localProvider = WeChatPayProvider()
                    localProvider.isAvailable(
                        activity.application,
                        paymentMethod,
                        null,
                        ComponentAvailableCallback { isAvailable, _ ->
                            continuation.resume(isAvailable)
                        }
                    )
                } else {
                    AdyenLogger.setLogLevel(AdyenLogLevel.VERBOSE)
                    // Throwing here sends the non-release case to the first catch, which logs
                    // locally and returns false without reporting to Crashlytics.
                    throw WeChatInitializationException()
                }
            } catch (e: WeChatInitializationException) {
                Log.e(
                    TAG,
                    "WeChat is only available on release mode.",
                    e
                )
                continuation.resume(false)
            } catch (@Suppress("TooGenericExceptionCaught") e: Exception) {
                Log.e(TAG, "WeChat failed to initialize.", e)
                // Unexpected failures are also sent to Crashlytics with a log line before the call
                // resolves to false.
                FirebaseCrashlytics.getInstance().apply {
                    log("WeChat failed to initialize.")
                    recordException(e)
                }
                continuation.resume(false)
            }
        }
    }

    companion object {
        private const val TAG = "WeChatPaymentHelper"
    }
}
