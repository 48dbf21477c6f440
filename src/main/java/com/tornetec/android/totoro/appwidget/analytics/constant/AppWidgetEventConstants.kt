/*
 * Nests empty objects naming groups of widget event values; none declares any member, so nothing
 * here holds a value.
 */
package com.tornetec.android.totoro.appwidget.analytics.constant

class AppWidgetEventConstants {

    object TIValues

    object EventsValues {

        object EventValues

        object EventsTypeValues

        object ImprValues

        object EventsPlaceValues

        object HaulValues

        object TripTypeValues
    }

    object SupportValues
}
