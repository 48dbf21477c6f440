/*
 * One flight in an eligibility payload; missing keys keep the empty-string defaults, but an
 * explicit JSON null sets null.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

internal class EligibleFlightDto(
    @SerializedName("airlineDesignator")
    var airlineDesignator: String? = "",
    @SerializedName("flightNumber")
    var flightNumber: String? = "",
    @SerializedName("scheduledDepartureDate")
    var scheduledDepartureDate: String? = ""
)
