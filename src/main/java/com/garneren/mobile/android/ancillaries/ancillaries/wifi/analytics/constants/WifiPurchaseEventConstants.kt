/*
 * Groups internal constant namespaces for wifi purchase events, with place, type and value groups
 * nested under EventsValues.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.analytics.constants

internal object WifiPurchaseEventConstants {

    internal object Common

    internal object EventsValues {

        internal object EventsPlaceValues

        internal object EventsTypeValues

        internal object EventsValues
    }

    internal object SupportValues
}
