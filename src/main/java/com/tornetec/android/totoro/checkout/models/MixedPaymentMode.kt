/*
 * Defines two mixed-payment modes: cash-and-miles and miles-and-cash.
 */
package com.tornetec.android.totoro.checkout.models

enum class MixedPaymentMode {
    CASH_AND_MILES, MILES_AND_CASH
}
