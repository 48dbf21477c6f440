/*
 * Declares only empty nested objects, naming groups for GTM event constants per booking flow area,
 * with no values defined.
 */
package com.garneren.mobile.android.bookingflow_ui.analytics.constant

object BookingFlowGTMEventConstants {

    object Common {
    }

    object BrandedFares {
    }

    object FlightList {
    }

    object Booking {
    }

    object PassengerDetails {
    }

    object BookingSummary {
    }
}
