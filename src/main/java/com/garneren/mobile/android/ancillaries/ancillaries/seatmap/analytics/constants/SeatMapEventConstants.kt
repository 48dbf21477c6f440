/*
 * Nests singleton namespace objects for seat map events inside the module, with EventsValues
 * holding three more.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.constants

internal object SeatMapEventConstants {
    object Common

    object SupportValues

    object TIValues

    object EventsValues {

        object EventsValues

        object EventsTypeValues

        object EventsPlaceValues
    }
}
