package com.tornetec.android.totoro.checkout.helper

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.activity.ComponentActivity
import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.components.core.CheckoutCurrency
import com.adyen.checkout.components.core.ComponentAvailableCallback
import com.adyen.checkout.components.core.ComponentCallback
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.core.exception.CheckoutException
import com.adyen.checkout.googlepay.GooglePayComponent
import com.adyen.checkout.googlepay.GooglePayComponentState
import com.adyen.checkout.googlepay.GooglePayConfiguration
import com.adyen.checkout.googlepay.MerchantInfo
import com.garneren.mobile.android.common.util.extension.isBuildTypeEnabled
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.order.model.response.Price
import java.util.Currency
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.pow
import kotlin.math.roundToLong

class GooglePaymentHelper(
    private val clientKey: String
) {

    /**
     * List of card networks supported for Google Pay.
     * Includes American Express, Mastercard, and Visa.
     */
    private val cardNetworks = listOf("AMEX", "MASTERCARD", "VISA")

    /**
     * List of authentication methods supported for Google Pay.
     * Includes PAN_ONLY and CRYPTOGRAM_3DS.
     */
    private val authMethods = listOf("PAN_ONLY", "CRYPTOGRAM_3DS")

    /**
     * Set only when the availability check reports true. A false result leaves it null or keeps an
     * earlier instance.
     */
    var googlePayComponent : GooglePayComponent? = null

    /**
     * Determines the currency factor for a given currency code.
     *
     * This function calculates the factor by which to multiply a monetary amount to convert it to the smallest currency unit.
     * It attempts to use the CheckoutCurrency class from Adyen's SDK to determine the number of fraction digits for the currency.
     * If the currency is unsupported, it falls back to using the Java Currency class.
     *
     * @param currencyCode The currency code of the transaction.
     * @return The currency factor as an integer.
     *
     * @throws IllegalArgumentException If the fallback to the Java Currency class cannot resolve the currency code.
     */
    private fun getCurrencyFactor(currencyCode: String): Int {
        // Keeps only the characters A to Z, so " EUR\n" becomes "EUR". The uppercase call runs
        // before that filter.
        val currency = currencyCode.uppercase()
            .replace("[^A-Z]".toRegex(), "")

        // Stays 0 when CheckoutCurrency.find throws IllegalArgumentException, which gives a factor
        // of 1.
        var numberOfFractionDigits: Int = 0
        try {
            // Adyen's currency table is tried first. java.util.Currency is only consulted when it
            // throws CheckoutException.
            numberOfFractionDigits = CheckoutCurrency.find(currency).fractionDigits
        } catch (ex: CheckoutException) {
            Log.e("GooglePaymentHelper", "$currency is an unsupported currency. Falling back to information from java.util.Currency.", ex)

            // Fall back to java.util.Currency when Adyen does not know the currency
            numberOfFractionDigits = Currency.getInstance(currency).defaultFractionDigits
                .coerceAtLeast(0) // assume zero digits when platform returns -1 for unspecified digits

        } catch (ex: IllegalArgumentException) {
            // This only catches an IllegalArgumentException from CheckoutCurrency.find. One thrown
            // by the fallback inside the previous catch propagates to the caller.
            Log.e("GooglePaymentHelper", "Could not determine fraction digits for $currency", ex)
        }

        // EUR has 2 fraction digits, giving 100. JPY has 0, giving 1.
        return 10.0.pow(numberOfFractionDigits).toInt()
    }

    /**
     * Creates a GooglePayConfiguration instance using the provided context and price.
     *
     * This method configures the Adyen logging settings based on the build type, initializes the Google Pay configuration
     * with the appropriate environment and merchant information, and returns the GooglePayConfiguration instance.
     *
     * @param context The Context used to read the merchant information.
     * @param price The price of the item for which Google Pay is being used.
     * @return A GooglePayConfiguration instance if creation is successful, null otherwise.
     */
    private fun createGooglePayConfiguration(
        context: Context,
        price: Price
    ): GooglePayConfiguration? {
        AdyenComponentsHelper.configureLogging()
        return try {
            // Both the amount and a non-empty currency are required. Otherwise this logs and
            // returns null without building anything.
            val totalPriceFromProducts: Double? = price.amount
            val totalCurrencyCode: String? = price.currencyCode
            if (totalPriceFromProducts != null && totalCurrencyCode.isNotNullOrEmpty()) {

                GooglePayConfiguration.Builder(
                    environment = AdyenComponentsHelper.getEnvironment(),
                    clientKey = clientKey
                )
                    // Google Pay environment: 1 for production, 3 for test
                    .setGooglePayEnvironment(if (isBuildTypeEnabled()) 1 else 3)
                    .setAllowedAuthMethods(authMethods)
                    .setAllowedCardNetworks(cardNetworks)
                    .setAllowPrepaidCards(true)
                    .setAmount(
                        Amount().apply {
                            // Converts to minor units. If 19.99 × 100 lands just below 1999 in
                            // Double, roundToLong still yields 1999, where truncation would drop a
                            // unit.
                            val currencyAmount = totalPriceFromProducts*getCurrencyFactor(totalCurrencyCode ?: "")
                            value = currencyAmount.roundToLong()
                            currency = totalCurrencyCode
                        }
                    )
                    .setMerchantAccount(context.getString(R.string.gateway_merchant_id))
                    .setMerchantInfo(
                        MerchantInfo().apply {
                            merchantId = context.getString(R.string.gateway_merchant_id)
                            merchantName = context.getString(R.string.merchant_name)
                        }
                    )
                    .build()
            } else {
                Log.e("GooglePaymentHelper", "fail to initialize Google Pay component cause no Price")
                null
            }

        } catch (e: Exception) {
            // Also catches the IllegalArgumentException that getCurrencyFactor lets through for an
            // unknown currency, so that case also ends as null.
            Log.e("GooglePaymentHelper", "Google Pay component initialization failed")
            null
        }
    }

    /**
     * Checks if Google Pay is available.
     *
     * @param activity The ComponentActivity that hosts the Google Pay component.
     * @param price The total price of the purchase.
     * @param callback The callback to receive component state changes.
     * @return A Boolean indicating whether Google Pay is available.
     */
    suspend fun isGooglePayAvailable(
        activity: ComponentActivity,
        price: Price,
        callback: ComponentCallback<GooglePayComponentState>
    ): Boolean = suspendCoroutine { continuation ->
        createGooglePayConfiguration(activity, price)?.also { configuration ->

            val application: Application = activity.application
            // This locally built method is only used for the availability query. The component is
            // created from the paymentMethod passed back to the callback.
            val method = PaymentMethod().apply {
                name = "Google Pay"
                type = "googlepay"
            }

            val componentAvailableCallback = object : ComponentAvailableCallback {
                override fun onAvailabilityResult(
                    isAvailable: Boolean,
                    paymentMethod: PaymentMethod,
                ) {
                    if (isAvailable) {
                        // Created only after a positive result, on the same activity and
                        // configuration used for the check.
                        googlePayComponent = GooglePayComponent.PROVIDER.get(
                            activity = activity,
                            paymentMethod = paymentMethod,
                            configuration = configuration,
                            callback = callback
                        )
                    }
                    // The coroutine stays suspended until this runs. If onAvailabilityResult is
                    // never called, isGooglePayAvailable never returns.
                    continuation.resume(isAvailable)
                }
            }
            // The result arrives asynchronously. When the configuration is null, this is skipped
            // and the caller resumes with false.
            GooglePayComponent.PROVIDER.isAvailable(
                application,
                method,
                configuration,
                componentAvailableCallback
            )
        } ?: continuation.resume(false)
    }
}
