/*
 * Closed set of dialogs the checkout can show, so a `when` over them needs no else branch.
 */
package com.tornetec.android.totoro.checkout.models

import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException

sealed class CheckoutDialogType {
    data object BackNavigation: CheckoutDialogType()
    data object LMPUOversellingError: CheckoutDialogType()
    /**
     * Carries the failure and whether checkout data should be reloaded.
     */
    data class PaymentErrorException(val errorException : CheckoutProcessException, val shouldRefreshCheckoutData: Boolean) : CheckoutDialogType()
}
