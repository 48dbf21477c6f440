/*
 * Carries one tokenize request across an asynchronous card-details lookup, which calls back into
 * this object. All five lateinit fields must be set before the lookup answers, or reading them
 * throws UninitializedPropertyAccessException. A blocked card is marked on the input, and progress
 * is cleared on the main thread instead of tokenizing. A card that is not blocked, or a failed
 * lookup, goes on to model.tokenize.
 */
package com.jalvenex.mobilesdk.simplyconnect.viewmodel

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.jalvenex.mobilesdk.core.InternalCallback
import com.jalvenex.mobilesdk.core.TokenizeCallback
import com.jalvenex.mobilesdk.core.model.CheckoutTransactionDetails
import com.jalvenex.mobilesdk.core.model.NVCardDetailsOutput
import com.jalvenex.mobilesdk.core.utils.CardBlockHelper

internal class CreditCardFieldViewModelTokenize() : InternalCallback<NVCardDetailsOutput> {
    lateinit var model: CreditCardFieldViewModel
    lateinit var activity: Activity
    lateinit var input: CreditCardInput
    lateinit var details: CheckoutTransactionDetails
    lateinit var callback: TokenizeCallback

    override fun onSuccess(response: NVCardDetailsOutput) {
        if (CardBlockHelper.isCardBlocked(response, details.blockCards)) {
            model.applyCardBlock(input, response, details.blockCards)

            // Local copies fix which model and input the posted block uses, even if the fields are
            // reassigned before it runs.
            val model = this.model
            val input = this.input
            Handler(Looper.getMainLooper()).post {
                model.setInProgress(false)
                model.getListener()?.onLoadingChanged()
                model.getListener()?.onInputUpdated(input)
            }
        } else {
            model.tokenize(activity, input, details, callback)
        }
    }

    override fun onError(result: String, errorCode: Int?, errorMessage: String?, error: Map<String, Any>?) {
        model.tokenize(activity, input, details, callback)
    }
}
