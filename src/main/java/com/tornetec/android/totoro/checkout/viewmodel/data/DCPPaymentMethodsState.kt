package com.tornetec.android.totoro.checkout.viewmodel.data

import androidx.compose.runtime.internal.StabilityInferred
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardBin

/**
 * state of dcp payment selection
 */
@StabilityInferred(parameters = 0)
data class DCPPaymentMethodsState(
    val isCoBadgeSituation: Boolean = false,
    val matchingPaymentMethods: List<PaymentMethodData> = emptyList(),
    val selectedPaymentMethod: PaymentMethodData? = null,
    val selectedCardBin: DCPCardBin? = null,
    val billingInputFields: List<PaymentMethodInputField>? = emptyList(),
    val paymentInputFields: List<PaymentMethodInputField>? = emptyList(),
    val allowedCurrencies: Map<String, String>? = emptyMap(),
    val isDataLoading: Boolean = false,
    val isCardInputValid: Boolean = false,
    val saveAsPreferenceField: PaymentMethodInputField.SaveAsPreferenceField? = null
)
