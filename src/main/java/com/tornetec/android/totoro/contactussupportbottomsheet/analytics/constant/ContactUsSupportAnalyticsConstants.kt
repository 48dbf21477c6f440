package com.tornetec.android.totoro.contactussupportbottomsheet.analytics.constant

/**
 * Groups analytics constants by area. Every nested object is empty, so nothing can be referenced
 * from here yet.
 */
internal object ContactUsSupportAnalyticsConstants {
    //region common
    internal object Common
    //endregion

    //region ti
    internal object TIValues
    //endregion

    //region support
    internal object SupportValues
    //endregion

    //region events
    internal object EventsValues {
        internal object EventsPlaceValues

        internal object EventsTypeValues
    }
    //endregion

}
