/*
 * Drives the checkout screen's payment flows. It loads saved payment options (UPOs) and
 * alternative methods, validates saved-card input, creates payments through the Jalvenex object,
 * and reports every outcome to a single CheckoutViewModelListener. New-card entry is delegated to
 * a CreditCardFieldViewModel, whose events are forwarded to the same listener. Before each network
 * call the shared processing flag is set, and it is cleared in the result path, each time followed
 * by onLoadingChanged. Payment, status and delete results are posted to the main looper after a
 * 100 ms delay before listeners run, and card-blocking checks run before saved-card payments and
 * when a saved card row is expanded.
 */
package com.jalvenex.mobilesdk.simplyconnect.viewmodel

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.jalvenex.mobilesdk.core.Callback
import com.jalvenex.mobilesdk.core.CreditCardUtils
import com.jalvenex.mobilesdk.core.InternalCallback
import com.jalvenex.mobilesdk.core.Jalvenex
import com.jalvenex.mobilesdk.core.isValidCvv
import com.jalvenex.mobilesdk.core.model.APMsInput
import com.jalvenex.mobilesdk.core.model.APMsOutput
import com.jalvenex.mobilesdk.core.model.Addendums
import com.jalvenex.mobilesdk.core.model.CardDetails
import com.jalvenex.mobilesdk.core.model.CheckoutI18N
import com.jalvenex.mobilesdk.core.model.CheckoutTransactionDetails
import com.jalvenex.mobilesdk.core.model.InputError
import com.jalvenex.mobilesdk.core.model.NVCardDetailsInput
import com.jalvenex.mobilesdk.core.model.NVCardDetailsOutput
import com.jalvenex.mobilesdk.core.model.NVCreatePaymentOutput
import com.jalvenex.mobilesdk.core.model.NVPayment
import com.jalvenex.mobilesdk.core.model.PaymentOption
import com.jalvenex.mobilesdk.core.model.UPOCreatePaymentInput
import com.jalvenex.mobilesdk.core.model.UPODeleteInput
import com.jalvenex.mobilesdk.core.model.UPOsInput
import com.jalvenex.mobilesdk.core.model.UPOsOutput
import com.jalvenex.mobilesdk.core.utils.CardBlockHelper
import com.jalvenex.mobilesdk.simplyconnect.SimplyConnect
import com.jalvenex.mobilesdk.simplyconnect.adapter.APMInput
import com.jalvenex.mobilesdk.simplyconnect.adapter.CheckoutMethodListItem
import com.jalvenex.mobilesdk.simplyconnect.adapter.UPOCardInput
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class CheckoutViewModel(handle: SavedStateHandle) : ViewModel(),
    CreditCardFieldViewModelListener {
    private val savedStateHandle = handle
    /**
     * Set only in getCheckoutMethods after a successful APM load, and as a lateinit it throws if
     * read earlier. So calling getCheckoutMethods with shouldGetAPM false, directly or through
     * deleteUPO, requires an earlier successful APM load.
     */
    lateinit var apm: APMsOutput
    val fieldValues = HashMap<String, String>()
    private val creditCardFieldViewModel = CreditCardFieldViewModel()
    /**
     * Read once from the saved state under checkoutCountryCode and may be null. In that case UPO
     * lookups send null and APM lookups fall back to US.
     */
    val countryCode = savedStateHandle.get<String>("checkoutCountryCode")
    /**
     * Single receiver of all results; every call on it is null-safe, so events are dropped while
     * no listener is set.
     */
    var listener:CheckoutViewModelListener? = null
    /**
     * True while a call started here is in flight. After a redirect it stays true until
     * verifyRedirectedPaymentCompleted clears it, and card-field events overwrite it with that
     * model's own progress state.
     */
    var processing: Boolean = false

    init {
        // Forwards the card-field model's events unchanged, but recomputes processing from
        // isInProgress instead of setting it directly, so the flag follows that model during
        // new-card submissions.
        creditCardFieldViewModel.setListener(object: CreditCardFieldViewModelListener {
            override fun onLoadingChanged() {
                processing = creditCardFieldViewModel.isInProgress()
                listener?.onLoadingChanged()
            }

            override fun onPaymentCreated(response: NVCreatePaymentOutput) {
                listener?.onPaymentCreated(response)
            }

            override fun onInputUpdated(input: CreditCardInput) {
                listener?.onInputUpdated(input)
            }
        })
    }

    // Stores the found input errors in parsedInfo; returns true when the input is valid.
    private fun validateUPOCardInput(
        input: UPOCardInput,
        cardBrand: String? = null,
        allowEmpty: Boolean,
    ): Boolean {
        // Collects every failure before deciding, so one call can report several errors at once.
        // allowEmpty only relaxes the expiry and personal-ID checks; an empty CVV is reported
        // either way.
        val errors = ArrayList<InputError>()
        val expiryDate = input.expiry
        // A null expiry skips the expiry checks entirely; only an empty string counts as missing,
        // and a non-empty one must parse through CreditCardUtils.parseExpiryDate.
        if (expiryDate != null) {
            if (expiryDate.isEmpty()) {
                if (!allowEmpty) {
                    errors.add(InputError.ExpiryEmpty)
                }
            } else {
                if (CreditCardUtils.parseExpiryDate(expiryDate) == null) {
                    errors.add(InputError.ExpiryInvalid)
                }
            }
        }

        if (input.cvv.isEmpty()) {
            errors.add(InputError.CVVEmpty)
        }

        // Example: cvv "12" fails here as CVVInvalid with no brand check, while "123" on a card
        // with a non-blank brand is passed to isValidCvv with the card type derived from that
        // brand.
        if (input.cvv.isNotEmpty() && input.cvv.length < 3) {
            errors.add(InputError.CVVInvalid)
        } else {
            if (cardBrand != null && !cardBrand.isBlank()) {
                if (!isValidCvv(input.cvv, CreditCardUtils.CardType.fromBrand(cardBrand))) {
                    errors.add(InputError.CVVInvalid)
                }
            }
        }

        // Personal ID is checked only when installments require it and the input carries a local
        // payment with a non-null nationalId. The host app's SIM country code, possibly null, is
        // handed to the validator.
        if (SimplyConnect.installments.requirePersonalID) {
            val localPayment = input.localPayment
            if (localPayment != null) {
                val personalID = localPayment.nationalId
                if (personalID != null) {
                    if (personalID.isEmpty()) {
                        if (!allowEmpty) {
                            errors.add(InputError.PersonalIDEmpty)
                        }
                    } else {
                        val hostApp = Jalvenex.hostAppDetails
                        val validPersonalID = PersonalIDValidator.isValid(
                            personalID,
                            hostApp?.simCountryCode,
                        )
                        if (!validPersonalID) {
                            errors.add(InputError.PersonalIDInvalid)
                        }
                    }
                }
            }
        }

        // Errors are stored as enum ordinals rather than enum values. When there are no errors
        // parsedInfo is not touched.
        if (errors.size > 0) {
            val errorsArray = errors.map { it.ordinal }.toTypedArray()
            input.parsedInfo = UPOCardInput.ParsedInfo(errorsArray)
            return false
        } else {
            return true
        }
    }

    /**
     * Hands new-card submission entirely to the card-field model; its loading and result events
     * come back through the listener registered in init.
     */
    fun submitCardPayment(
        activity: Activity,
        input: CreditCardInput,
        transactionDetails: CheckoutTransactionDetails,
    ) {
        creditCardFieldViewModel.submitCreditCardInput(
            activity,
            input,
            transactionDetails,
        )
    }

    /**
     * Pays with a saved payment option. Saved cards (methodType cc_card) are validated and may be
     * checked against blocking rules first, while every other method type goes straight to
     * createUPOPayment and may end in a redirect. For a card, input of any type other than
     * UPOCardInput does nothing.
     */
    fun submitUPOInput(
        activity: Activity,
        input: Any?,
        data: UPOsOutput.PaymentMethod,
        transactionDetails: CheckoutTransactionDetails,
    ) {
        if (data.methodType == "cc_card") {
            if (input is UPOCardInput) {
                // Uses the saved card's brand and allowEmpty false, so empty expiry or ID fields
                // count as errors. On failure the listener gets the input with its parsedInfo
                // errors and loading is not changed.
                val validInput = this.validateUPOCardInput(input, data.upoData.brand, false)
                if (!validInput) {
                    listener?.onInputUpdated(input)
                    return
                }

                // Example: expiry "08/27" splits into "08" and "27", passed in that order after
                // the CVV; a null expiry gives two empty strings.
                val expiryDate = input.expiry?.split("/")
                // Kept as a lambda so the same payment can be started from three places: directly,
                // after a blocking check that passed, or after a failed card-details lookup.
                val doPayment = {
                    val paymentOption = PaymentOption(
                        userPaymentOptionID = data.userPaymentOptionId,
                        card = CardDetails(
                            null, null,
                            input.cvv, expiryDate?.get(0) ?: "",
                            expiryDate?.get(1) ?: "",
                        ),
                    )

                    val addendums = if (input.localPayment != null) {
                        // Addendums are attached only when local payment data was entered;
                        // otherwise the payment carries none.
                        val addendums = Addendums()
                        addendums.localPayment = input.localPayment
                        addendums
                    } else {
                        null
                    }

                    val payment = NVPayment(
                        transactionDetails.sessionToken,
                        transactionDetails.merchantId,
                        transactionDetails.merchantSiteId,
                        transactionDetails.googlePayMerchantId,
                        transactionDetails.googlePayMerchantName,
                        transactionDetails.googlePayGateway,
                        transactionDetails.googlePayGatewayMerchantId,
                        transactionDetails.currency,
                        transactionDetails.amount,
                        paymentOption = paymentOption,
                        transactionDetails.clientUniqueId,
                        transactionDetails.clientRequestId,
                        transactionDetails.customData,
                        transactionDetails.billingAddress, transactionDetails.shippingAddress,
                        transactionDetails.notificationUrl, transactionDetails.userDetails,
                        transactionDetails.merchantDetails,
                        transactionDetails.dynamicDescriptor,
                        addendums = addendums,
                    )

                    Jalvenex.sourceApplication = "NATIVE_SDK_ANDROID_SIMPLY_CONNECT"

                    Jalvenex.internalCreatePayment(
                        activity, payment, null,
                        transactionDetails.forceWebChallenge,
                        object : Callback<NVCreatePaymentOutput> {
                            // Only completion is handled. On the main looper after 100 ms,
                            // processing is cleared and onLoadingChanged fires before
                            // onPaymentCreated, so the UI leaves its loading state first.
                            override fun onComplete(response: NVCreatePaymentOutput) {
                                Handler(
                                    Looper.getMainLooper(),
                                ).postDelayed({
                                    processing = false
                                    listener?.onLoadingChanged()
                                    listener?.onPaymentCreated(response)
                                }, 100)
                            }
                        },
                    )
                }

                // When card blocking is configured, the saved card's details are fetched before
                // paying and loading is shown during the lookup.
                if (CardBlockHelper.isBlockingEnabled(transactionDetails.blockCards)) {
                    processing = true
                    listener?.onLoadingChanged()
                    val cardDetailsInput = NVCardDetailsInput(
                        transactionDetails.sessionToken ?: "",
                        transactionDetails.merchantId ?: "",
                        transactionDetails.merchantSiteId ?: "",
                        transactionDetails.clientRequestId,
                        transactionDetails.clientUniqueId,
                        null,
                        data.userPaymentOptionId,
                    )

                    Jalvenex.getCardDetails(cardDetailsInput, object : InternalCallback<NVCardDetailsOutput> {
                        override fun onError(result: String, code: Int?, errorMessage: String?, details: Map<String, Any>?) {
                            // A failed lookup still pays, so blocking only takes effect when card
                            // details actually come back.
                            doPayment.invoke()
                        }

                        override fun onSuccess(response: NVCardDetailsOutput) {
                            if (CardBlockHelper.isCardBlocked(response, transactionDetails.blockCards)) {
                                // Creates parsedInfo if it is missing and adds CreditCardBlocked's
                                // ordinal only once, so repeated blocked results leave a single
                                // entry.
                                input.parsedInfo = input.parsedInfo ?: UPOCardInput.ParsedInfo()
                                val inputError = InputError.CreditCardBlocked
                                input.parsedInfo?.let { parsedInfo ->
                                    val errors = input.parsedInfo?.errors?.toMutableList()
                                        ?: mutableListOf()
                                    if (!errors.contains(inputError.ordinal)) {
                                        errors.add(inputError.ordinal)
                                    }
                                    parsedInfo.errors = errors.toTypedArray()
                                }
                                // Stores the constructed blocked-card message in a shared
                                // CheckoutI18N field; no payment is made and loading ends after
                                // the listener sees the flagged input.
                                CheckoutI18N.cardBlockedConstructed =
                                    CardBlockHelper.constructBlockedMessage(response, transactionDetails.blockCards)
                                listener?.onInputUpdated(input)
                                processing = false
                                listener?.onLoadingChanged()
                            } else {
                                doPayment.invoke()
                            }
                        }
                    })
                } else {
                    // No blocking configured: show loading and pay at once.
                    processing = true
                    listener?.onLoadingChanged()
                    doPayment.invoke()
                }
            }
        } else {
            // Non-card saved methods send only the option ID in the payment option, plus the
            // session and address fields.
            processing = true
            listener?.onLoadingChanged()
            val paymentOption = PaymentOption(userPaymentOptionID = data.userPaymentOptionId)
            val paymentInput = UPOCreatePaymentInput(
                sessionToken = transactionDetails.sessionToken,
                merchantSiteId = transactionDetails.merchantSiteId,
                merchantId = transactionDetails.merchantId,
                currency = transactionDetails.currency,
                clientRequestId = transactionDetails.clientUniqueId,
                userDetails = transactionDetails.userDetails,
                billingAddress = transactionDetails.billingAddress,
                shippingAddress = transactionDetails.shippingAddress,
                paymentOption = paymentOption,
            )
            // Tags the request origin on the shared Jalvenex object; it is set before every create
            // call.
            Jalvenex.sourceApplication = "NATIVE_SDK_ANDROID_SIMPLY_CONNECT"

            // A null output only ends loading. An output with a redirectUrl goes to onRedirect and
            // leaves processing true; otherwise loading ends and the payment is reported.
            Jalvenex.createUPOPayment(paymentInput) { nvOutput ->
                val nvCreatePaymentOutput = nvOutput as NVCreatePaymentOutput?
                Handler(
                    Looper.getMainLooper(),
                ).postDelayed({
                    if (nvCreatePaymentOutput == null) {
                        processing = false
                        listener?.onLoadingChanged()
                    } else {
                        if (nvCreatePaymentOutput.redirectUrl == null) {
                            processing = false
                            listener?.onLoadingChanged()
                            listener?.onPaymentCreated(nvCreatePaymentOutput)
                        } else {
                            listener?.onRedirect(nvCreatePaymentOutput.redirectUrl)
                        }
                    }
                }, 100)
            }
        }
    }

    /**
     * Used after returning from a redirect: looks up the session's payment status and ends loading
     * in every case. The status is reported as a created payment unless its errorCode equals 9072,
     * and a null response only ends loading.
     */
    fun verifyRedirectedPaymentCompleted(
        transactionDetails: CheckoutTransactionDetails,
    ) {
        Jalvenex.getPaymentStatus(transactionDetails.sessionToken) { response ->
            Handler(Looper.getMainLooper()).postDelayed({
                processing = false
                listener?.onLoadingChanged()
                response?.let {
                    val errorCode = it.errorCode
                    if (errorCode == null || errorCode != 9072) {
                        listener?.onPaymentCreated(it)
                    }
                }
            }, 100)
        }
    }

    /**
     * Mirrors the anonymous listener in init: processing is taken from the card-field model's
     * progress before the UI is told.
     */
    override fun onLoadingChanged() {
        processing = creditCardFieldViewModel.isInProgress()
        listener?.onLoadingChanged()
    }

    override fun onPaymentCreated(response: NVCreatePaymentOutput) {
        listener?.onPaymentCreated(response)
    }

    override fun onInputUpdated(input: CreditCardInput) {
        listener?.onInputUpdated(input)
    }

    /**
     * Deletes a saved option, then reloads the list without fetching APMs, so the cached apm is
     * reused. The delete outcome itself is ignored, and loading stays on until the reload
     * finishes.
     */
    fun deleteUPO(
        upoId: String,
        transactionDetails: CheckoutTransactionDetails,
        context: Context,
    ) {
        processing = true
        listener?.onLoadingChanged()
        val upoDeleteInput = UPODeleteInput(
            transactionDetails.sessionToken,
            transactionDetails.merchantSiteId,
            transactionDetails.merchantId,
            userPaymentOptionId = upoId,
        )
        Jalvenex.deleteUPO(upoDeleteInput) {
            Handler(Looper.getMainLooper()).postDelayed({
                getCheckoutMethods(
                    transactionDetails,
                    context,
                    false,
                )
            }, 100)
        }
    }

    fun startLoading() {
        processing = true
        listener?.onLoadingChanged()
    }

    /**
     * Loads saved options first, then the alternative methods only when the options arrived and
     * shouldGetAPM is true. The listener gets either both lists or nulls plus the failing step's
     * error output, and loading ends in every branch.
     */
    fun getCheckoutMethods(
        transactionDetails: CheckoutTransactionDetails,
        context: Context,
        shouldGetAPM: Boolean,
    ) {
        processing = true
        listener?.onLoadingChanged()
        val upoInput = UPOsInput(
            sessionToken = transactionDetails.sessionToken,
            merchantSiteId = transactionDetails.merchantSiteId,
            merchantId = transactionDetails.merchantId,
            currency = transactionDetails.currency,
            countryCode = this.countryCode,
        )
        Jalvenex.getUPOs(upoInput) { response, nvOutput ->
            val apmInput = APMsInput(
                transactionDetails.sessionToken,
                transactionDetails.merchantSiteId,
                transactionDetails.merchantId,
                Locale.getDefault().language,
                this.countryCode ?: "US"
            )
            if (response == null) {
                processing = false
                listener?.onLoadingChanged()
                listener?.onMethodsLoaded(null, null, nvOutput)
            } else if (shouldGetAPM) {
                Jalvenex.getAPMs(apmInput) { response2, nvOutput2 ->
                    processing = false
                    listener?.onLoadingChanged()
                    if (response2 == null) {
                        listener?.onMethodsLoaded(null, null, nvOutput2)
                    } else {
                        // Caches the APM list so later reloads with shouldGetAPM false can reuse
                        // it.
                        this.apm = response2
                        listener?.onMethodsLoaded(response, this.apm, null)
                    }
                }
            } else {
                processing = false
                listener?.onLoadingChanged()
                listener?.onMethodsLoaded(response, apm, null)
            }
        }
    }

    /**
     * Runs a blocking check when a saved card row is expanded, so a blocked card can be flagged
     * before any payment attempt. Non-card rows, disabled blocking and failed lookups do nothing,
     * and processing is never changed here.
     */
    fun onMethodExpanded(item: CheckoutMethodListItem, i: Int, transactionDetails: CheckoutTransactionDetails) {
        val upoMethod = item.data as? UPOsOutput.PaymentMethod ?: return
        if (upoMethod.methodType != "cc_card") {
            return
        }

        if (CardBlockHelper.isBlockingEnabled(transactionDetails.blockCards)) {
            val cardDetailsInput = NVCardDetailsInput(
                transactionDetails.sessionToken ?: "",
                transactionDetails.merchantId ?: "",
                transactionDetails.merchantSiteId ?: "",
                transactionDetails.clientRequestId,
                transactionDetails.clientUniqueId,
                null,
                upoMethod.userPaymentOptionId,
            )
            Jalvenex.getCardDetails(cardDetailsInput, object : InternalCallback<NVCardDetailsOutput> {
                override fun onError(
                    result: String,
                    code: Int?,
                    errorMessage: String?,
                    details: Map<String, Any>?,
                ) {
                }

                override fun onSuccess(response: NVCardDetailsOutput) {
                    if (CardBlockHelper.isCardBlocked(response, transactionDetails.blockCards)) {
                        val inputError = InputError.CreditCardBlocked
                        // Reuses the row's UPOCardInput or creates one with an empty CVV and
                        // stores it on the item, so later reads of item.input see the blocked
                        // error.
                        val upoCardInput = (item.input as? UPOCardInput) ?: UPOCardInput(i, null, "").also {
                            item.input = it
                        }
                        upoCardInput.parsedInfo = upoCardInput.parsedInfo ?: UPOCardInput.ParsedInfo()
                        upoCardInput.parsedInfo?.let { parsedInfo ->
                            val errors = upoCardInput.parsedInfo?.errors?.toMutableList()
                                ?: mutableListOf()
                            if (!errors.contains(inputError.ordinal)) {
                                errors.add(inputError.ordinal)
                            }
                            parsedInfo.errors = errors.toTypedArray()
                        }
                        CheckoutI18N.cardBlockedConstructed =
                            CardBlockHelper.constructBlockedMessage(response, transactionDetails.blockCards)
                        listener?.onInputUpdated(upoCardInput)
                    }
                }
            })
        }
    }

    /**
     * Forwards to the card-field model's parser; z is passed on as isTyping, and details may be
     * null.
     */
    fun submitCardInput(input: CreditCardInput, z: Boolean = false, details: CheckoutTransactionDetails? = null) {
        creditCardFieldViewModel.parseCreditCardInfo(input, isTyping = z, transactionDetails = details)
    }

    /**
     * Validation here passes no brand and allowEmpty true, so empty expiry and ID fields are
     * tolerated and CVV checks stay brand-independent. The boolean result is ignored and the
     * listener always receives the input.
     */
    fun updateUPOCardInput(input: UPOCardInput, skipValidation: Boolean) {
        if (!skipValidation) {
            validateUPOCardInput(input, allowEmpty = true)
        }
        listener?.onInputUpdated(input)
    }

    /**
     * Pays with an alternative method built from the entered fields. Result handling matches the
     * non-card branch of submitUPOInput, including redirects that leave processing true.
     */
    fun submitAPMInput(activity: Activity, input: APMInput, data: APMsOutput.APM, transactionDetails: CheckoutTransactionDetails) {
        // Turns the field list into a map; when a key repeats the later value wins, so a=1 then
        // a=2 gives a=2.
        val fields = input.fields.associate {
            Pair(it.key, it.value)
        }
        val paymentOption = PaymentOption(
            alternativePaymentMethod = PaymentOption.AlternativePaymentMethod(
                paymentMethod = data.methodType,
                fields.toMutableMap()
            ),
            saveAccordingToPRS = input.saveMethod,
        )
        val upoInput = UPOCreatePaymentInput(
            transactionDetails.sessionToken,
            transactionDetails.merchantSiteId,
            transactionDetails.merchantId,
            transactionDetails.currency,
            transactionDetails.clientUniqueId,
            transactionDetails.userDetails,
            transactionDetails.billingAddress,
            transactionDetails.shippingAddress,
            paymentOption,
        )
        processing = true
        listener?.onLoadingChanged()
        Jalvenex.sourceApplication = "NATIVE_SDK_ANDROID_SIMPLY_CONNECT"
        Jalvenex.createUPOPayment(upoInput) { nvOutput ->
            val paymentOutput = nvOutput as NVCreatePaymentOutput?
            Handler(
                Looper.getMainLooper(),
            ).postDelayed({
                if (paymentOutput == null) {
                    processing = false
                    listener?.onLoadingChanged()
                } else {
                    if (paymentOutput.redirectUrl == null) {
                        processing = false
                        listener?.onLoadingChanged()
                        listener?.onPaymentCreated(paymentOutput)
                    } else {
                        listener?.onRedirect(paymentOutput.redirectUrl)
                    }
                }
            }, 100)
        }
    }

}
