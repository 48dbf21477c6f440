/*
 * Two nested namespace objects for event constants, both declared with no members.
 */
package com.tornetec.android.totoro.flightstatus.analytics.constant

object FlightStatusGTMEventConstants {
    object Common

    object ComponentSelectorName
}
