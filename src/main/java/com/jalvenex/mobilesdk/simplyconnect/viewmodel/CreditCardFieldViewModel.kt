/*
 * Validates a card form, screens the card against the merchant's block list through a card-details
 * lookup, and then creates a payment or a token, reporting each step to one listener.
 * validateInput and the typing branch of parseCreditCardInfo both rebuild input.parsedInfo, while
 * submitCreditCardInput validates, raises inProgress and either creates the payment or stops on a
 * block. fetchCardDetails records lastCardNumber, which applyCardBlock copies into
 * blockedCardNumber, so a later validateInput keeps the blocked error only for that same number.
 * Results that arrive through callbacks reach the listener through the main looper.
 */
package com.jalvenex.mobilesdk.simplyconnect.viewmodel

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.jalvenex.mobilesdk.core.Callback
import com.jalvenex.mobilesdk.core.CreditCardUtils
import com.jalvenex.mobilesdk.core.InternalCallback
import com.jalvenex.mobilesdk.core.Jalvenex
import com.jalvenex.mobilesdk.core.TokenizeCallback
import com.jalvenex.mobilesdk.core.isCvvValid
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
import com.jalvenex.mobilesdk.core.utils.CardBlockHelper
import com.jalvenex.mobilesdk.simplyconnect.SimplyConnect

internal class CreditCardFieldViewModel {
    /**
     * Single receiver of UI updates; while it is null, every notification is skipped.
     */
    private var listener: CreditCardFieldViewModelListener? = null

    /**
     * Space-stripped number from the latest successful lookup, written before the lookup's caller
     * is told of success.
     */
    private var lastCardNumber: String? = null
    /**
     * Number that was found blocked, compared with the space-stripped form input in validateInput.
     */
    private var blockedCardNumber: String? = null
    private var cardDetails: NVCardDetailsOutput? = null
    /**
     * Raised by submitCreditCardInput and cleared by the blocked branch, the payment and token
     * callbacks, and CreditCardFieldViewModelTokenize.
     */
    private var inProgress = false

    fun getListener(): CreditCardFieldViewModelListener? = this.listener
    fun isInProgress(): Boolean = this.inProgress

    /**
     * Validates form input and stores the parsed card info on it.
     *
     * @param input The input from the card form.
     * @param silent Whether to skip errors related to missing fields.
     * @param transactionDetails The current transaction details.
     * @return A boolean value indicating whether the input is valid.
     */
    fun validateInput(input: CreditCardInput, silent: Boolean, transactionDetails: CheckoutTransactionDetails? = null): Boolean {
        // silent drops only the "empty" errors, so format errors are always reported: with silent
        // true, an empty expiry adds nothing, but a number that cannot be parsed still adds
        // CreditCardInvalid.
        val errors = mutableListOf<InputError>()

        // Stays null when the number is empty or cannot be parsed, so the CVV check gets a null
        // type and cvvLength falls back to 4.
        var parsedCard: CreditCardUtils.ParsedCard? = null

        if (input.expiry.isEmpty()) {
            if (!silent) errors.add(InputError.ExpiryEmpty)
        } else if (CreditCardUtils.parseExpiry(input.expiry) == null) {
            errors.add(InputError.ExpiryInvalid)
        }

        if (input.cardNumber.isEmpty()) {
            if (!silent) errors.add(InputError.NumberEmpty)
        } else {
            parsedCard = CreditCardUtils.parseCardNumber(input.cardNumber)
            if (parsedCard == null) {
                errors.add(InputError.CreditCardInvalid)
            } else {
                // CreditCardBlocked is not computed here but carried over from the previous
                // parsedInfo (set by applyCardBlock), and kept only while the number is still the
                // one found blocked. Without this, rebuilding parsedInfo below would drop it.
                if (input.parsedInfo?.errors?.contains(InputError.CreditCardBlocked) == true && stripSpaces(input.cardNumber) == blockedCardNumber) {
                    errors.add(InputError.CreditCardBlocked)
                }
            }
        }

        if (input.holderName.isEmpty()) {
            if (!silent) errors.add(InputError.HolderNameEmpty)
        } else if (input.holderName.first().isDigit()) {
            errors.add(InputError.HolderNameInvalid)
        }

        if (input.cvv.isEmpty()) {
            if (!silent) errors.add(InputError.CVVEmpty)
        } else if (!input.cvv.isCvvValid(parsedCard?.type)) {
            errors.add(InputError.CVVInvalid)
        }

        // Validate personal ID if required
        if (SimplyConnect.installments.requirePersonalID) {
            val nationalId = input.localPayment?.nationalId
            if (nationalId != null) {
                if (nationalId.isEmpty()) {
                    if (!silent) errors.add(InputError.PersonalIDEmpty)
                } else {
                    val countryCode = Jalvenex.hostAppDetails?.simCountryCode
                    if (!PersonalIDValidator.isValid(nationalId, countryCode)) {
                        errors.add(InputError.PersonalIDInvalid)
                    }
                }
            }
        }

        // parsedInfo is replaced whole, so errors from earlier passes are lost unless recomputed
        // above, which the carried blocked error is.
        input.parsedInfo = CreditCardInput.ParsedInfo(
            errors = errors.toTypedArray(),
            cardNumberMaxLength = CreditCardUtils.cardMaxLength(parsedCard),
            cvvLength = parsedCard?.type?.cvvLength ?: 4
        )

        // True only when no error at all was found, so in silent mode a fully empty form counts as
        // valid.
        return errors.isEmpty()
    }

    /**
     * Parses credit card info and updates listeners.
     *
     * @param input The input from the card form.
     * @param isTyping Determines whether the user is typing in the credit card fields.
     * @param isCardNumberEdit Determines whether the user is editing the credit card number field.
     * @param transactionDetails The current transaction details.
     */
    fun parseCreditCardInfo(input: CreditCardInput, isTyping: Boolean = false, isCardNumberEdit: Boolean = true, transactionDetails: CheckoutTransactionDetails? = null) {
        // Typing path: only CVVInvalid and CreditCardInvalid are recomputed and the other stored
        // errors are kept; CreditCardInvalid is removed but never added back here.
        if (isTyping) {
            // Any earlier blocked-card message is cleared on each keystroke, while a
            // CreditCardBlocked error already in parsedInfo stays.
            CheckoutI18N.cardBlockedConstructed = ""
            val parsedCard = CreditCardUtils.parseCardNumber(input.cardNumber)
            val cvvLength = parsedCard?.type?.cvvLength ?: 4
            val existingErrors = (input.parsedInfo?.errors ?: emptyArray()).toMutableList()

            existingErrors.remove(InputError.CVVInvalid)
            existingErrors.remove(InputError.CreditCardInvalid)

            // Unknown card type: 3 or 4 digits both pass. Known type: the length must match
            // exactly, so "1234" against a cvvLength of 3 adds CVVInvalid.
            if (input.cvv.isNotEmpty()) {
                if (parsedCard == null) {
                    if (input.cvv.length != 3 && input.cvv.length != 4) existingErrors.add(InputError.CVVInvalid)
                } else {
                    if (input.cvv.length != cvvLength) existingErrors.add(InputError.CVVInvalid)
                }
            }

            input.parsedInfo = CreditCardInput.ParsedInfo(
                errors = existingErrors.toTypedArray(),
                cardNumberMaxLength = CreditCardUtils.cardMaxLength(parsedCard),
                cvvLength = cvvLength
            )

            // A lookup starts on each call where the number parses, details are given and a block
            // list exists; only a blocked result leads to a second notification, and lookup errors
            // are ignored.
            if (parsedCard != null && transactionDetails != null && CardBlockHelper.hasBlockCards(transactionDetails.blockCards)) {
                fetchCardDetails(transactionDetails, input.cardNumber, object : InternalCallback<NVCardDetailsOutput> {
                    override fun onSuccess(response: NVCardDetailsOutput) {
                        if (CardBlockHelper.isCardBlocked(response, transactionDetails.blockCards)) {
                            applyCardBlock(input, response, transactionDetails.blockCards)
                            // The follow-up notification goes through the main looper, after the
                            // synchronous one at the end of this method.
                            Handler(Looper.getMainLooper()).post {
                                listener?.onInputUpdated(input)
                            }
                        }
                    }

                    override fun onError(result: String, code: Int?, message: String?, error: Map<String, Any>?) {}
                })
            }
        } else {
            // isCardNumberEdit is passed as silent, so while the number is being edited the other
            // fields' empty errors are held back.
            validateInput(input, isCardNumberEdit, transactionDetails)
        }

        // Sent at once with the local result, before any block lookup answers.
        listener?.onInputUpdated(input)
    }

    fun setListener(listener: CreditCardFieldViewModelListener?) {
        this.listener = listener
    }

    fun setInProgress(inProgress: Boolean) {
        this.inProgress = inProgress
    }

    /**
     * Runs full, non-silent validation without transaction details; invalid input only refreshes
     * the listener and makes no request.
     */
    fun submitCreditCardInput(activity: Activity, input: CreditCardInput, transactionDetails: CheckoutTransactionDetails, onComplete: Callback<NVCreatePaymentOutput>? = null) {
        if (validateInput(input, false)) {
            // Once raised, each branch below must lower inProgress again: the blocked branch does
            // so itself, and the others through createPayment's callback.
            inProgress = true
            listener?.onLoadingChanged()

            if (CardBlockHelper.hasBlockCards(transactionDetails.blockCards)) {
                fetchCardDetails(transactionDetails, input.cardNumber, object : InternalCallback<NVCardDetailsOutput> {
                    override fun onSuccess(response: NVCardDetailsOutput) {
                        if (CardBlockHelper.isCardBlocked(response, transactionDetails.blockCards)) {
                            applyCardBlock(input, response, transactionDetails.blockCards)

                            Handler(Looper.getMainLooper()).post {
                                setInProgress(false)
                                listener?.onLoadingChanged()
                                listener?.onInputUpdated(input)
                            }
                        } else {
                            createPayment(activity, input, transactionDetails, onComplete)
                        }
                    }

                    // A failed lookup does not stop the payment; it goes on as if the card were
                    // not blocked.
                    override fun onError(result: String, code: Int?, errorMessage: String?, error: Map<String, Any>?) {
                        createPayment(activity, input, transactionDetails, onComplete)
                    }
                })
            } else {
                createPayment(activity, input, transactionDetails, onComplete)
            }
        } else {
            listener?.onInputUpdated(input)
        }
    }

    /**
     * Strips spaces and fails at once on a blank number without calling the service; on success it
     * saves the number and response before passing the response on.
     */
    private fun fetchCardDetails(transactionDetails: CheckoutTransactionDetails, cardNumber: String, onComplete: InternalCallback<NVCardDetailsOutput>) {
        val strippedCardNumber = stripSpaces(cardNumber)

        if (strippedCardNumber.isBlank()) {
            onComplete.onError("ERROR", null, "Missing card number", null)
            return
        }

        Jalvenex.getCardDetails(
            NVCardDetailsInput(
                sessionToken = transactionDetails.sessionToken,
                merchantId = transactionDetails.merchantId,
                merchantSiteId = transactionDetails.merchantSiteId,
                clientRequestId = transactionDetails.clientRequestId,
                userTokenId = transactionDetails.clientUniqueId,
                cardNumber = strippedCardNumber
            ),
            object : InternalCallback<NVCardDetailsOutput> {
                override fun onSuccess(response: NVCardDetailsOutput) {
                    // Set before onComplete runs, because applyCardBlock, called from that
                    // callback, reads lastCardNumber.
                    lastCardNumber = strippedCardNumber
                    cardDetails = response

                    onComplete.onSuccess(response)
                }

                override fun onError(result: String, errorCode: Int?, errorMessage: String?, error: Map<String, Any>?) { onComplete.onError(result, errorCode, errorMessage, error) }
            }
        )
    }

    private fun stripSpaces(cardNumber: String): String {
        // Only plain spaces are removed; other separators stay in the number.
        return cardNumber.replace(" ", "")
    }

    /**
     * blockedCardNumber comes from the last looked-up number, not from input, so it assumes the
     * lookup that just succeeded was for this input. The blocked error is added at most once; with
     * a null parsedInfo no error is added, but the message text is still set.
     */
    internal fun applyCardBlock(input: CreditCardInput, cardDetailsOutput: NVCardDetailsOutput, blockCards: List<List<String>>) {
        blockedCardNumber = lastCardNumber
        input.parsedInfo?.apply {
            val existingErrors = errors
                                     ?.toMutableList() ?: mutableListOf()
            if (!existingErrors.contains(InputError.CreditCardBlocked)) existingErrors.add(InputError.CreditCardBlocked)
            errors = existingErrors.toTypedArray()
        }

        CheckoutI18N.cardBlockedConstructed = CardBlockHelper.cardBlockedText(cardDetailsOutput, blockCards)
    }

    private fun createPayment(activity: Activity, input: CreditCardInput, transactionDetails: CheckoutTransactionDetails, onComplete: Callback<NVCreatePaymentOutput>?) {
        // Global source tag, set before every payment request.
        Jalvenex.sourceApplication = "NATIVE_SDK_ANDROID_SIMPLY_CONNECT"
        Jalvenex.internalCreatePayment(activity, buildPayment(input, transactionDetails), null, transactionDetails.forceWebChallenge, object : Callback<NVCreatePaymentOutput> {
            override fun onComplete(output: NVCreatePaymentOutput) {
                // After 100 ms on the main thread: progress is cleared, the listener hears of the
                // loading change and then the payment, and only then the caller's callback.
                Handler(Looper.getMainLooper()).postDelayed({
                    setInProgress(false)
                    listener?.onLoadingChanged()
                    listener?.onPaymentCreated(output)
                    onComplete?.onComplete(output)
                }, 100)
            }
        })
    }

    /**
     * No block check and no raising of inProgress here; callers such as
     * CreditCardFieldViewModelTokenize do the lookup first, and this only clears progress when the
     * token result arrives.
     */
    internal fun tokenize(activity: Activity, input: CreditCardInput, transactionDetails: CheckoutTransactionDetails, callback: TokenizeCallback) {
        Jalvenex.internalTokenize(activity, buildPayment(input, transactionDetails), object : TokenizeCallback {
            override fun onComplete(token: String?, error: com.jalvenex.mobilesdk.core.model.Error?, additionalInfo: Map<String, Any>?) {
                Handler(Looper.getMainLooper()).postDelayed({
                    setInProgress(false)
                    listener?.onLoadingChanged()
                    callback.onComplete(token, error, additionalInfo)
                }, 100)
            }
        })
    }

    private fun buildPayment(input: CreditCardInput, transactionDetails: CheckoutTransactionDetails): NVPayment {
        // Expiry is sent as typed text split on "/": "08/27" gives month "08" and year "27", with
        // no trimming or conversion.
        val exp = input.expiry.split("/")

        return NVPayment(
            sessionToken = transactionDetails.sessionToken,
            merchantId = transactionDetails.merchantId,
            merchantSiteId = transactionDetails.merchantSiteId,
            googlePayMerchantID = transactionDetails.googlePayMerchantId,
            googlePayMerchantName = transactionDetails.googlePayMerchantName,
            googlePayGateway = transactionDetails.googlePayGateway,
            googlePayGatewayMerchantID = transactionDetails.googlePayGatewayMerchantId,
            currency = transactionDetails.currency,
            amount = transactionDetails.amount,
            paymentOption = PaymentOption(
                card = CardDetails(
                    cardNumber = input.cardNumber,
                    cardHolderName = input.holderName,
                    CVV = input.cvv,
                    expirationMonth = exp[0],
                    expirationYear = exp[1]
                ),
                saveCardData = input.saveCard
            ),
            userTokenId = transactionDetails.clientUniqueId,
            clientRequestId = transactionDetails.clientRequestId,
            customData = transactionDetails.customData,
            billingAddress = transactionDetails.billingAddress,
            shippingAddress = transactionDetails.shippingAddress,
            urlDetails = transactionDetails.notificationUrl,
            userDetails = transactionDetails.userDetails,
            merchantDetails = transactionDetails.merchantDetails,
            dynamicDescriptor = transactionDetails.dynamicDescriptor,
            addendums = input.localPayment?.let { Addendums().apply { localPayment = it } },
            blockCards = transactionDetails.blockCards
        )
    }

}
