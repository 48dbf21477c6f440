/*
 * Pairs an API field name and optional fallback with a string-resource label.
 */
package com.tornetec.android.totoro.checkout.data

import androidx.annotation.StringRes

data class CheckoutPaymentLegalLink(
    val apiField: String,
    val apiFieldFallback: String? = null,
    @StringRes val labelResId: Int,
)
