/*
 * Enumerates the possible statuses of a checkout transaction.
 */
package com.tornetec.android.totoro.checkout.enums

enum class CheckoutTransactionStatus {
    CONFIRMED,
    ON_HOLD,
    PENDING,
    DECLINED,
    PARTIALLY_APPROVED,
    IN_PROGRESS,
    UNKNOWN,
    NOT_FOUND;
}
