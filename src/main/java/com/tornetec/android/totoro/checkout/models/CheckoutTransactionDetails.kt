/*
 * Carries a transaction message with its severity for display.
 */
package com.tornetec.android.totoro.checkout.models

import com.garneren.mobile.android.common.util.extension.Severity

/**
 * No field has a default and only title may be null, so callers must pass all three.
 */
data class CheckoutTransactionDetails(
    val title: String?,
    val message: String,
    val messageSeverity: Severity
)
