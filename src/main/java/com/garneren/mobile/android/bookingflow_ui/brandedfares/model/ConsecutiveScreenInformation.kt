/*
 * Describes which screen comes next; only the flight-list case carries parameters.
 */
package com.garneren.mobile.android.bookingflow_ui.brandedfares.model

import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters

internal sealed class ConsecutiveScreenInformation {
    data class FlightList(
        val flightListParameters: FlightListParameters,
    ) : ConsecutiveScreenInformation()
    /**
     * Holds no data, so it is a single object.
     */
    data object PaxDetails : ConsecutiveScreenInformation()
}
