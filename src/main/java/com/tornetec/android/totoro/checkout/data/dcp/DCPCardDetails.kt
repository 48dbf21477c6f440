/*
 * Groups validity and loading flags with a list of DCPPaymentMethod entries.
 */
package com.tornetec.android.totoro.checkout.data.dcp

data class DCPCardDetails(
    val isValid: Boolean,
    val isLoading: Boolean,
    val paymentMethods: List<DCPPaymentMethod>
)
