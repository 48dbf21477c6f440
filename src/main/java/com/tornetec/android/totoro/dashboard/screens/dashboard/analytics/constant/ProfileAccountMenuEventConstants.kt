package com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.constant

/**
 * Constants for Profile & Account menu analytics events.
 */
object ProfileAccountMenuEventConstants {
    
    /**
     * Common constants shared across all profile screens
     */
    object Common
    
    object TagNameValues

    /**
     * Action value
     */
    object EventsValues {
        /**
         * Being nested, these are referenced as EventsValues.EventsTypeValues and
         * EventsValues.EventsPlacesValues.
         */
        object EventsTypeValues
        object EventsPlacesValues

    }
    /**
     * Support labels for analytics events
     */
    object SupportValues
    /**
     * TI (Technical Identifier) values for analytics events
     */
    object TIValues

}
