/*
 * Carries the list of DCPSuccessPaymentMethod entries, which may be empty.
 */
package com.tornetec.android.totoro.checkout.data.dcp

data class DCPSuccess(
    val paymentMethods: List<DCPSuccessPaymentMethod>
)
