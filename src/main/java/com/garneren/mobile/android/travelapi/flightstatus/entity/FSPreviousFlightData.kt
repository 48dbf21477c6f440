/*
 * A serializable holder of a prior flight's identifiers, with every field nullable and null by
 * default.
 */
package com.garneren.mobile.android.travelapi.flightstatus.entity

import java.io.Serializable

class FSPreviousFlightData : Serializable {
    var id: String? = null
    var airlineCode: String? = null
    var flightNumber: String? = null
    var flightScheduleDate: String? = null
}
