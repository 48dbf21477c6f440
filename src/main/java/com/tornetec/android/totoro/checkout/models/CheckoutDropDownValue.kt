/*
 * Optional value and display name pair for a dropdown entry.
 */
package com.tornetec.android.totoro.checkout.models

data class CheckoutDropDownValue(
    val value: String? = null,
    val name: String? = null,
)
