/*
 * Groups partner analytics strings: the TI values that fill the ti dimension, and the event type
 * sent as z_eventtype by the tracking code.
 */
package com.tornetec.android.totoro.partners.analytics.constant

class PartnerEventConstants {
    object SupportValues

    object TIValues {
        const val HOMEPAGE_HOMEPAGE = "homepage_homepage"
        const val TRIP_CURRENT = "trip_current"
        const val BOOKING_CONFIRMATION = "booking_confirmation"
    }

    object EventsValues {
        object EventsTypeValues {
            const val PARTNERS = "partners"
        }
    }
}
