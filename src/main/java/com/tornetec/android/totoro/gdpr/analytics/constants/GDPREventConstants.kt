/*
 * Groups GDPR event constants into the nested objects Common, EventsValues.EventsPlacesValues and
 * TagNameValues, none of which declares members.
 */
package com.tornetec.android.totoro.gdpr.analytics.constants

/**
 * GDPR event constants
 */
object GDPREventConstants {

    object Common {

    }


    object EventsValues {
        object EventsPlacesValues {

        }
    }
    object TagNameValues {

    }

}
