/*
 * Wraps updateCCOptionSelectionState as a callback that accepts a nullable option, so null values
 * reach the fragment as well.
 */
package com.tornetec.android.totoro.checkout.fragment

import com.tornetec.android.totoro.checkout.viewmodel.data.DCPPaymentSelectionOption
import kotlin.Unit

internal class UpdateCCOptionSelectionStateReference(val fragment: CheckoutPaymentMethodsFragment) : Function1<DCPPaymentSelectionOption?, Unit> {
    override fun invoke(option: DCPPaymentSelectionOption?) {
        fragment.updateCCOptionSelectionState(option)
    }
}
