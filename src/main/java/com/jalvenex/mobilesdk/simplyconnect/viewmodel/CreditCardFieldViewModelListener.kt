/*
 * Callbacks through which the card field view model tells its UI about progress, input changes and
 * created payments.
 */
package com.jalvenex.mobilesdk.simplyconnect.viewmodel

import com.jalvenex.mobilesdk.core.model.NVCreatePaymentOutput

internal interface CreditCardFieldViewModelListener {
    fun onLoadingChanged()
    fun onInputUpdated(input: CreditCardInput)
    fun onPaymentCreated(output: NVCreatePaymentOutput)
}
