/*
 * Holds one residual value document at checkout; every field is optional and defaults to null.
 */
package com.tornetec.android.totoro.checkout.models

data class CheckoutResidualValueDocument(
    val documentNumber: String? = null,
    val lastName: String? = null,
    val type: String? = null,
    val value: CheckoutPrice? = null,
    val productTypeText: String? = null,
)
