package com.tornetec.android.totoro.mytrips.analytics.constant

/**
 * [TripEventConstants] groups the event constants of the "my Trips" feature
 */
internal class TripEventConstants {
    /**
     * Nested objects are reached through the class name, so no TripEventConstants instance is
     * needed.
     */
    object EventsValues {
        object EventsPlaceValues {
        }

        object EventsTypeValues {
        }

        object EventsNameValues {
        }
    }

    object ImpressionRefValues {
    }

    object TagNameValues {
    }

    object TIValues {
    }

    object SupportValues {
    }

    object Common {
    }
}
