/*
 * Holds string constants shared by booking flow analytics events, grouped into nested objects, and
 * builds some values from others at compile time.
 */
package com.garneren.mobile.android.bookingflow_ui.analytics.constant

object BookingFlowEventConstants {

    object EventsValues {
        // Event Place
        object EventsPlacesValues {
            /**
             * Resolves to booking_price_overview_error_close.
             */
            const val BOOKING_PRICE_OVERVIEW_ERROR_CLOSE =
                SupportValues.VIEW_BOOKING_PRICE_OVERVIEW + "_" + Common.ERROR + "_" + Common.CLOSE
        }
    }

    object Common {
        const val BOOKING = "booking"
        const val ERROR = "error"
        const val CLOSE = "close"
        const val SEARCH_ACTION = "search_action"
    }

    object SupportValues {
        /**
         * Resolves to booking_price_overview.
         */
        const val VIEW_BOOKING_PRICE_OVERVIEW = Common.BOOKING + "_" + "price_overview"
    }

    object TagNameValues {
    }
}
