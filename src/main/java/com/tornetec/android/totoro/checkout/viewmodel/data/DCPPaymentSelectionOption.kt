/*
 * Models the two card options a selection can take, each tracking whether it is selected.
 */
package com.tornetec.android.totoro.checkout.viewmodel.data

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
sealed class DCPPaymentSelectionOption {

    /**
     * Both fields are mutable vars. selectedPaymentMethod has no default, so callers must pass it,
     * even as null.
     */
    @StabilityInferred(parameters = 0)
    data class PreferredCCOptionSelected(
        var isSelected: Boolean = false,
        var selectedPaymentMethod: PaymentMethodData?,
    ) : DCPPaymentSelectionOption()

    @StabilityInferred(parameters = 0)
    data class OtherCCOptionSelected(
        var isSelected: Boolean
    ) : DCPPaymentSelectionOption()
}
