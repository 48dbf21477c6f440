// Stand-in for the card-payment SDK's checkout screen listener (the SDK's core is not in the tree
// and no registry serves it).
package com.jalvenex.mobilesdk.simplyconnect.viewmodel

import com.jalvenex.mobilesdk.core.model.APMsOutput
import com.jalvenex.mobilesdk.core.model.NVCreatePaymentOutput
import com.jalvenex.mobilesdk.core.model.NVOutput
import com.jalvenex.mobilesdk.core.model.UPOsOutput

interface CheckoutViewModelListener {
    fun onLoadingChanged()
    fun onPaymentCreated(response: NVCreatePaymentOutput)
    /** [input] is a CreditCardInput or a UPOCardInput. */
    fun onInputUpdated(input: Any)
    fun onRedirect(url: String)
    fun onMethodsLoaded(upos: UPOsOutput?, apms: APMsOutput?, error: NVOutput?)
}
