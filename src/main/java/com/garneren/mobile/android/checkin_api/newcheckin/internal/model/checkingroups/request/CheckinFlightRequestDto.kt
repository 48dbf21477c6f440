/*
 * Identifies a flight by number, carrier and operational suffix. The Kotlin names differ from the
 * JSON keys number, carrier and operationalSuffix, and all three are nullable.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class CheckinFlightRequestDto(

    @SerializedName("number")
    val checkinOperatingFlightNumber: String? = null,

    @SerializedName("carrier")
    val checkinOperatingFlightCarrierDto: CheckinCarrierRequestDto? = null,

    @SerializedName("operationalSuffix")
    val operationalSuffix: String? = null
)
