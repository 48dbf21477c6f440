/*
 * Nested objects act as namespaces for baggage-issue analytics constants, with no shared state.
 */
package com.garneren.mobile.android.followmybag_ui.analytics.constants

class BaggageIssuesEventConstants {

    object SupportValues

    object Event {
        object EventValues

        object EventPlaceValues

        object EventTypeValues
    }


}
