/*
 * Top-level flight-status response: a page of operational flights, paging data and any errors,
 * each null when its key is missing.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FlightStatusResultDto {
    @SerializedName("operationalFlights")
    val operationalFlights: List<FSOperationalFlightDto>? = null

    @SerializedName("page")
    val page: FSPageDto? = null

    @SerializedName("errors")
    val errors: List<FSErrorDto>? = null
}
