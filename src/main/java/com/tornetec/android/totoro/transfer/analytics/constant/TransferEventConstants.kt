/*
 * Groups the string values that TransferEventTracking puts into event parameters by the role they
 * fill: event name, dl type, event place, event type and value, ti and z_support. Several
 * constants in different groups share the same string.
 */
package com.tornetec.android.totoro.transfer.analytics.constant

/**
 * All Tracking elements for Event hits
 */
object TransferEventConstants {

    object Common {
        const val BUTTON = "button"
        const val SCREENVIEW = "screenview"
    }

    object EventsValues {
        const val TRIP_ACTION = "trip_action"
        const val SHOCON_PASS = "shocon_pass"
        const val SELECT = "select"

        object EventType {
            const val SHOICON_CONNECTION = "short_connection"
            const val NEXT_STEPS = "next_steps"
        }

        object EventPlace {
            const val TRIP_TRANSFER = "trip_transfer"
        }

        /**
         * This object is nested inside the outer EventsValues, so callers reach it as
         * EventsValues.EventsValues.
         */
        object EventsValues {
            const val WALKING_ROUTE = "walking_route"
        }
    }

    object TIValues {
        const val TRIP = "trip"
        const val TRIP_TRANSFER = "trip_transfer"
        const val TRIP_SHOICON_PASS = "trip_shocon_pass"
    }

    object SupportValues {
        const val SHORT_CONNECTION_PASS = "trip_transfer_short_connection_pass"
        const val WALKING_ROUTE = "trip_transfer_walking_route"
        const val TRIP_TRANSFER = "trip_transfer"
        const val TRIP_SHOICON_PASS = "trip_shocon_pass"
    }
}
