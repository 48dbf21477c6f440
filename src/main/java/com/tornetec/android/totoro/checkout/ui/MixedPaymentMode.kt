/*
 * Two named modes for combining cash and miles in one payment.
 */
package com.tornetec.android.totoro.checkout.ui

enum class MixedPaymentMode{
    CASH_AND_MILES,
    MILES_AND_CASH
}
