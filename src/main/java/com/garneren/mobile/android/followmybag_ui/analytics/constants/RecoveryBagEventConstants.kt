/*
 * Nested objects hold constant namespaces for recovery-bag analytics events, names and details.
 */
package com.garneren.mobile.android.followmybag_ui.analytics.constants

class RecoveryBagEventConstants {

    object EventName

    object SupportValues

    object Event {
        object EventValue

        object EventPlace

        object EventType
    }

    object TiValues
}
