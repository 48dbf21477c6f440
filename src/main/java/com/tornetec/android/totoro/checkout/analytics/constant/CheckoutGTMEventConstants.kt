/*
 * Declares a holder class with five empty nested objects and no other members.
 */
package com.tornetec.android.totoro.checkout.analytics.constant

class CheckoutGTMEventConstants {
    object EventParams
    object EventValues
    object Common
    object CheckoutDCP
    object CheckoutConfirmation
}
