/*
 * Function object that forwards the miles and cash option state to the fragment's
 * updateMilesAndCash; holding it keeps the fragment reachable.
 */
package com.tornetec.android.totoro.checkout.fragment

import com.tornetec.android.totoro.checkout.state.CheckoutPaymentAncillariesOptionUIState

/**
 * Update miles and cash
 */
internal class UpdateMilesAndCashReference(
    private val fragment: CheckoutPaymentMethodsFragment
) : (CheckoutPaymentAncillariesOptionUIState) -> Unit {
    override fun invoke(cashAndMiles: CheckoutPaymentAncillariesOptionUIState) {
        fragment.updateMilesAndCash(cashAndMiles)
    }
}
