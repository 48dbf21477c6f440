/*
 * Declares only empty nested objects that group top deals event constants by role, with no values
 * defined.
 */
package com.garneren.mobile.android.bookingflow_ui.analytics.constant

object TopDealsEventConstants {
    object Common {
    }

    object TiValues {
    }

    object EventTypeValue {
    }

    object EventPlaceValue {
    }

    object SupportValues {
    }
}
