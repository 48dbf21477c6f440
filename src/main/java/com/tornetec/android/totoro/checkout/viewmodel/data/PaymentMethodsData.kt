/*
 * Holds payment method groups for display, split into preferred and other.
 */
package com.tornetec.android.totoro.checkout.viewmodel.data

data class PaymentMethodsData(
    val preferencePaymentMethods: List<PaymentGroupData>,
    val otherPaymentMethods: List<PaymentGroupData>,
    val googlePayIsReadyToPay: Boolean
)
