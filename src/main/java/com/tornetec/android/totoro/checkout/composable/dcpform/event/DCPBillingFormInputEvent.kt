package com.tornetec.android.totoro.checkout.composable.dcpform.event

import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

/**
 * Event to notify the Billing Form that one of its fields has changed.
 * @param paymentMethodInputField is the identifier of the field for which the event is triggered
 * @param value is the new value for the field
 */
data class DCPBillingFormInputEvent(
    val paymentMethodInputField: PaymentMethodInputField,
    val value: String?
)
