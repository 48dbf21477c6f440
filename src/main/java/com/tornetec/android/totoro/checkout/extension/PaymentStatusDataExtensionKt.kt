package com.tornetec.android.totoro.checkout.extension

import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentStatusData

/**
 * Partial payments count as settled alongside confirmed ones.
 */
fun PaymentStatusData.isPaymentSettled(): Boolean = confirmed || partial

/**
 * The payment can be retried when it was rejected or is not confirmed
 */
fun PaymentStatusData.isPaymentRetryable() = rejected || !confirmed
