/*
 * Runs a card payment through the Jalvenex SDK. The SDK is set up lazily on first use, with a
 * production or staging environment chosen by build type. The checkout data is then packed into a
 * card payment option inside an NVPayment and handed to the SDK. The caller's onComplete runs
 * whenever the SDK callback completes, and the response itself is not passed on.
 */
package com.tornetec.android.totoro.checkout.helper

import android.app.Activity
import android.content.Context
import com.garneren.mobile.android.common.util.extension.isBuildTypeEnabled
import com.tornetec.android.totoro.checkout.models.CheckoutJalvenexPaymentData
import com.jalvenex.mobilesdk.core.Callback
import com.jalvenex.mobilesdk.core.Jalvenex
import com.jalvenex.mobilesdk.core.model.CardDetails
import com.jalvenex.mobilesdk.core.model.NVCreatePaymentOutput
import com.jalvenex.mobilesdk.core.model.NVPayment
import com.jalvenex.mobilesdk.core.model.PaymentOption

/**
 * Keeps its own setup flag, so Jalvenex.setup runs at most once per instance. A second instance calls
 * setup again.
 */
class JalvenexPaymentHelper {
    private var initialized = false
    private fun setupJalvenex(context: Context) {
        if (!initialized) {
            val environment = if (isBuildTypeEnabled()) Jalvenex.Environment.PROD else Jalvenex.Environment.STAGING
            Jalvenex.setup(context = context, environment = environment)
            initialized = true
        }
    }

    fun performJalvenexPayment(
        context: Activity,
        checkoutJalvenexPaymentData: CheckoutJalvenexPaymentData,
        onComplete: () -> Unit
    ) {
        setupJalvenex(context = context)

        // A null token field becomes an empty string, so the SDK is still called when the checkout
        // data lacks it; the same applies to the session and merchant fields below.
        val ccTempToken = checkoutJalvenexPaymentData.ccTempToken ?: ""

        val cardDetails = CardDetails(ccTempToken = ccTempToken)

        val paymentOption = PaymentOption(card = cardDetails)

        val sessionToken = checkoutJalvenexPaymentData.sessionToken ?: ""
        val merchantId = checkoutJalvenexPaymentData.merchantId ?: ""
        val merchantSiteId = checkoutJalvenexPaymentData.merchantSiteId ?: ""

        Jalvenex.internalCreatePayment(
            activity = context,
            nvPayment = NVPayment(
                sessionToken = sessionToken,
                merchantId = merchantId,
                merchantSiteId = merchantSiteId,
                paymentOption = paymentOption
            ),
            callback = object : Callback<NVCreatePaymentOutput> {
                // The NVCreatePaymentOutput is dropped here because onComplete takes no arguments,
                // so the caller learns only that the call finished, not its result.
                override fun onComplete(response: NVCreatePaymentOutput) {
                    onComplete()
                }
            }
        )
    }
}
