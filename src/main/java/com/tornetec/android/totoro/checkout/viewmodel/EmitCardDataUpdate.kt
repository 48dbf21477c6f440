package com.tornetec.android.totoro.checkout.viewmodel

import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardBin
import com.tornetec.android.totoro.checkout.viewmodel.data.DCPPaymentMethodsState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData

/**
 * Emits the current card input state to the repository. If no matching payment methods are
 * given, the selected payment method is used as the only available one.
 */
internal fun emitCardDataUpdate(
    repository: ICheckoutDetailsFeatureRepository,
    matchingPaymentMethods: List<PaymentMethodData>?,
    selectedPaymentMethodData: PaymentMethodData?,
    isCoBadgeSituation: Boolean,
    selectedCardBin: DCPCardBin?,
    isCardInputValid: Boolean
) {
    // Only null falls back to the selected method alone. An empty list is passed on as empty, so
    // no method is listed as available.
    val availableMethods = matchingPaymentMethods ?: listOfNotNull(selectedPaymentMethodData)
    // All five values go to the repository in one state object rather than through separate
    // updates.
    repository.updateDcpPaymentMethods(
        DCPPaymentMethodsState(
            isCoBadgeSituation = isCoBadgeSituation,
            matchingPaymentMethods = availableMethods,
            selectedPaymentMethod = selectedPaymentMethodData,
            selectedCardBin = selectedCardBin,
            isCardInputValid = isCardInputValid
        )
    )
}
