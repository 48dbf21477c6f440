/*
 * Holds module-internal, mutable flight fields for change flight tracking; directFlight is an Int
 * and the rest are strings.
 */
package com.garneren.mobile.android.bookingflow_ui.analytics.model

internal data class ChangeFlightTrackingData(
    var cabinCode: String,
    var directFlight: Int,
    var fareBasis: String,
    var flightNr: String,
    var marketingCarrier: String,
    var operatingCarrier: String,
    var subClass: String
)
