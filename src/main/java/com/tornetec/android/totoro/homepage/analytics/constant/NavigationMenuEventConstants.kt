/*
 * Namespace grouping navigation menu constants by application, tag name and event place.
 */
package com.tornetec.android.totoro.homepage.analytics.constant

object NavigationMenuEventConstants {
    object ApplicationValues

    object TagNameValues

    object EventsValues {
        object EventsPlacesValues
    }
}
