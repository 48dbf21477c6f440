/*
 * Declares a holder class whose nested objects, one level deep and one inside EventsValues, are
 * all empty.
 */
package com.tornetec.android.totoro.checkout.analytics.constant

// TODO : To transform to enum ?
class CheckoutEventConstants {

    object EventsValues {
        object EventsValues
        object EventsPlaceValues

        object EventsTypeValues
    }

    object TIValues
    object ErrorSeverityValues

    object SupportValues
    object COMMON
}
