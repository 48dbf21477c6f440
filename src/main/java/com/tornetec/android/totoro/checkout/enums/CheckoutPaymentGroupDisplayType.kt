package com.tornetec.android.totoro.checkout.enums

/**
 * Display options for a group of payment options
 */
enum class CheckoutPaymentGroupDisplayType {
    SINGLE_PAYMENT_OPTION,
    GROUP_VIEW,
    CREDIT_CARD
}
