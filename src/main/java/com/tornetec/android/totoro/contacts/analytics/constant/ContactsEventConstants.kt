/*
 * Groups contacts event constants into nested, module-internal singleton objects, none declaring
 * members.
 */
package com.tornetec.android.totoro.contacts.analytics.constant

internal object ContactsEventConstants {

    object EventsValues {

        object EventsPlacesValues

        object EventsTypeValues
    }

    object TIValues

}
