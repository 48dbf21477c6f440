/*
 * Groups analytics naming into empty nested singleton objects: patterns, parameters, properties,
 * errors and, under CommonValues, sets of value categories. None of these objects declares members
 * here, so each acts only as a namespace.
 */
package com.garneren.mobile.android.cul.analytics

object Firebase {
    object Pattern

    object Param

    object Property

    object Error

    /**
     * Each nested object names one category of shared values.
     */
    object CommonValues {
        object Common

        object ApplicationValues
        object ParentApplicationValues
        object FlowNameValues

        object EventsValues
        object EventTypeValues
        object ErrorSeverityValues
        object LoginValues
        object TagNameValues

        object EnvironmentValues
        object IMPRValues
        object IMPRRefValues
        object EntryPointValues

        object AccountTypeValues

        object ProductValues
        object AppValues
        object DLValues
        object AncillaryValues
        object NBAValue
        object SeatMapTypeValues
        object PesaSKUValues
    }
}
